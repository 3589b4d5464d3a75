package com.lanratra.android.teacher.ui.activity;

/**
 * 教师端页面基类，与家长端相同。
 */
public abstract class UBaseActivity extends com.lanratra.android.family.ui.activity.UBaseActivity
{
}
