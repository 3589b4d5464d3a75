/*
 * Plain Dialog whose only addition is a public constructor that takes a theme resource.
 */
package com.lanratra.android.family.util;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用指定主题的对话框，内容由调用者 setContentView。
 */
public class CustomDialog extends Dialog
{
	public CustomDialog(Context context, int theme)
	{
		super(context, theme);
	}
}
