/*
 * Full-screen viewer for one selected image. It takes the index from the intent and the path from
 * MyKidApplication's selected list, shows the image decoded to screen size on black, and closes on
 * tap.
 */
package com.lanratra.android.family.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanratra.android.family.adapter.ClassRingPostingAdapter;
import com.lanratra.android.family.application.MyKidApplication;

/**
 * 查看大图：显示已选图片中第 position 张，点击关闭。
 */
public class ClassRingImageBrowserActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The index must fall inside the selected list; a missing extra means the first image.
		int position = getIntent().getIntExtra("position", 0);
		String path = ((MyKidApplication) getApplication()).getSysImgsChoosed().get(position);
		// The longer screen side caps the decode, so the image still fits after rotation, e.g.
		// 1080×1920 gives 1920.
		int maxSide = Math.max(getResources().getDisplayMetrics().widthPixels,
				getResources().getDisplayMetrics().heightPixels);

		ImageView image = new ImageView(this);
		image.setBackgroundColor(Color.BLACK);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setImageBitmap(ClassRingPostingAdapter.decode(path, maxSide));
		image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		setContentView(image);
	}
}
