package com.lanratra.android.teacher;

/**
 * 标记教师端的页面（没有成员）。
 */
public interface MyKidConfig
{
}
