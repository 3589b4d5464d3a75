/*
 * TextView subclass that adds no behavior; its three constructors let it be built in code,
 * inflated from XML with attributes, or given a default style.
 */
package com.lanratra.android.family.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字控件（可在布局中使用）。
 */
public class TwinTextView extends TextView
{
	public TwinTextView(Context context)
	{
		super(context);
	}

	public TwinTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TwinTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
