/*
 * A themed dialog whose whole content is one centered TextView; setText replaces the shown
 * progress message while the dialog stays open.
 */
package com.ixnonix.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.renrentong.R;

/**
 * 显示上传进度文字的对话框。
 */
public class UpLoadDialog extends Dialog {
	private TextView textView;

	public UpLoadDialog(Context context) {
		super(context, R.style.cDialog);
		textView = new TextView(context);
		// 24 dp converted to pixels, e.g. 48 px at density 2.0, applied to all four sides.
		int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(pad, pad, pad, pad);
		textView.setGravity(Gravity.CENTER);
		setContentView(textView);
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
