package com.lanratra.android.teacher.util;

import android.content.Context;

/**
 * 教师端对话框，与家长端相同。
 */
public class CustomDialog extends com.lanratra.android.family.util.CustomDialog
{
	public CustomDialog(Context context, int theme)
	{
		super(context, theme);
	}
}
