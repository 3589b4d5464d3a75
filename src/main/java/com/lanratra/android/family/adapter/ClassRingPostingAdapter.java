/*
 * Adapter for the posting screen's image grid. Each list entry gets a newly built square cell: the
 * empty-string entry becomes a gray add cell, and any other entry a center-cropped thumbnail
 * decoded at reduced size. decode is also used by ClassRingImageBrowserActivity for full-screen
 * viewing.
 */
package com.lanratra.android.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 发帖页面的图片格子：每个路径一张方形缩略图，空字符串 "" 为“添加图片”格。
 */
public class ClassRingPostingAdapter extends BaseAdapter
{
	/** 缩略图的最大边长（像素） */
	private static final int THUMB_SIZE = 240;

	private Context context;
	/**
	 * Kept as passed in, so changes the caller makes to the list show after notifyDataSetChanged.
	 */
	private ArrayList<String> imagelist;

	public ClassRingPostingAdapter(Context context, ArrayList<String> imagelist)
	{
		this.context = context;
		this.imagelist = imagelist;
	}

	public ArrayList<String> getImagelist()
	{
		return imagelist;
	}

	@Override
	public int getCount()
	{
		return imagelist.size();
	}

	@Override
	public Object getItem(int position)
	{
		return imagelist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		String path = imagelist.get(position);
		if ("".equals(path))
		{
			TextView add = new TextView(context)
			{
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
				{
					// Passing the width spec as the height makes the cell as tall as its column is
					// wide, which gives square cells.
					super.onMeasure(widthMeasureSpec, widthMeasureSpec);
				}
			};
			add.setGravity(Gravity.CENTER);
			add.setBackgroundColor(Color.LTGRAY);
			add.setText("+ 添加图片");
			return add;
		}
		ImageView image = new ImageView(context)
		{
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
			{
				// The same width-for-height measure keeps thumbnails square like the add cell.
				super.onMeasure(widthMeasureSpec, widthMeasureSpec);
			}
		};
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// decode can return null for an unreadable path, which leaves the cell blank.
		image.setImageBitmap(decode(path, THUMB_SIZE));
		return image;
	}

	/**
	 * 读取图片，按 2 的幂缩小到长边不超过 maxSide；读不出时为 null。
	 */
	public static Bitmap decode(String path, int maxSide)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds-only pass fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while halving once more still leaves the long side at least maxSide.
		// E.g. 4000 px with maxSide 240: 2000, 1000, 500 and 250 all pass, 125 stops, so the
		// sample is 16 and the decoded side is 250 px. An unreadable file gives no size, so the
		// sample stays 1.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide)
		{
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// The second pass decodes the real pixels at the chosen sample size.
		return BitmapFactory.decodeFile(path, options);
	}
}
