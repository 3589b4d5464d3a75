/*
 * Template for screens. onCreate runs five hooks in a fixed order: subclasses set their layout in
 * prev, then look up views, attach listeners, fill content and start requests. The title-bar
 * helpers only work once a layout containing main_title_bar has been set, which in practice means
 * after prev.
 */
package com.lanratra.android.family.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrentong.R;

/**
 * 页面基类：onCreate 依次调用 prev、find、bind、rend、post，onDestroy 调用 destroy；
 * 标题栏为布局中 include 的 main_title_bar。
 */
public abstract class UBaseActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// prev must call init (setContentView) if find uses findViewById, because find runs right
		// after it.
		prev(savedInstanceState);
		find();
		bind();
		rend();
		post();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Subclass cleanup runs after the framework's own teardown in super.onDestroy.
		destroy();
	}

	/** 准备工作（设置布局等），默认不做事 */
	public void prev(Bundle savedInstanceState)
	{
	}

	/** 查找控件 */
	public abstract void find();

	/** 绑定监听 */
	public abstract void bind();

	/** 显示内容 */
	public abstract void rend();

	/** 发起请求 */
	public abstract void post();

	/** 释放资源 */
	public abstract void destroy();

	public void init(int layout)
	{
		setContentView(layout);
	}

	/** 左侧文字，左侧按钮与之共用监听 */
	public void setLeftTitle(String text, View.OnClickListener listener)
	{
		// The id must exist in the current layout, or findViewById returns null here.
		TextView left = (TextView) findViewById(R.id.main_title_bar_left_txt);
		left.setText(text);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(listener);
		findViewById(R.id.main_title_bar_left_btn).setOnClickListener(listener);
	}

	public void setRightTitle(String text, View.OnClickListener listener)
	{
		TextView right = (TextView) findViewById(R.id.main_title_bar_right_txt);
		right.setText(text);
		right.setVisibility(View.VISIBLE);
		// Unlike the left side, only the text view gets the listener; there is no right button.
		right.setOnClickListener(listener);
	}

	public void setLeftImage(int drawableRes)
	{
		ImageView left = (ImageView) findViewById(R.id.main_title_bar_left_btn);
		left.setImageResource(drawableRes);
		left.setVisibility(View.VISIBLE);
	}

	public void setCenterTitle(String text)
	{
		((TextView) findViewById(R.id.title_text)).setText(text);
	}
}
