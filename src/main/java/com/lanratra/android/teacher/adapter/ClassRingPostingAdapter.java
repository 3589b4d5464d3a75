package com.lanratra.android.teacher.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 教师端的图片格子，与家长端相同。
 */
public class ClassRingPostingAdapter extends com.lanratra.android.family.adapter.ClassRingPostingAdapter
{
	public ClassRingPostingAdapter(Context context, ArrayList<String> imagelist)
	{
		super(context, imagelist);
	}
}
