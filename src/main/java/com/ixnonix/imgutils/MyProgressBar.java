/*
 * Adds nothing to ProgressBar. Both constructors only forward and each takes an AttributeSet, so
 * it is built from XML layouts.
 */
package com.ixnonix.imgutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 成长值进度条；布局中以 progressBarStyleHorizontal 样式使用。
 */
public class MyProgressBar extends ProgressBar {

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
