package com.lanratra.android.family;

/**
 * 标记家长端的页面（没有成员）。
 */
public interface MyKidConfig
{
}
