/*
 * Shows one CheckBox per school in lists and keeps each box's checked state in isSelected, keyed
 * by school id rather than row position, so the state follows the school through row recycling.
 * clickItem sets every entry and redraws. A tap on one box stores its new state and, when it
 * unchecks, calls the activity's uncheckSelectAll. Callers read the choice back through
 * getIsSelected.
 */
package com.ixnonix.adapter;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.ixnonix.bean.GongGaoSelectClassNode;
import com.lanratra.android.teacher.ui.activity.InfoSendAnnounPostingActivity;

import java.util.List;

/**
 * 教育局发公告时的学校勾选列表，开始时全部勾选（与页面的“全选”一致）。
 */
public class GongGaoClassAdapter extends BaseAdapter {
	private Context context;
	private InfoSendAnnounPostingActivity activity;
	private List<GongGaoSelectClassNode.Item> lists;
	/** 学校 id → 是否勾选 */
	private LongSparseArray<Boolean> isSelected = new LongSparseArray<Boolean>();

	public GongGaoClassAdapter(Context context, InfoSendAnnounPostingActivity activity,
			List<GongGaoSelectClassNode.Item> lists) {
		this.context = context;
		this.activity = activity;
		this.lists = lists;
		// Every id starts checked; two items that share an id share one entry.
		for (GongGaoSelectClassNode.Item item : lists) {
			isSelected.put(item.id, true);
		}
	}

	public LongSparseArray<Boolean> getIsSelected() {
		return isSelected;
	}

	/** 全部勾选或全部取消 */
	public void clickItem(boolean checked) {
		for (GongGaoSelectClassNode.Item item : lists) {
			isSelected.put(item.id, checked);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public GongGaoSelectClassNode.Item getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return lists.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckBox box = (CheckBox) convertView;
		if (box == null) {
			box = new CheckBox(context);
		}
		final GongGaoSelectClassNode.Item item = lists.get(position);
		box.setText(item.name);
		// Every id in lists has an entry from the constructor or clickItem, so the lookup finds a
		// value for each row.
		box.setChecked(isSelected.get(item.id));
		// A fresh listener is set on every bind, so a recycled box writes to the school it now
		// shows and not to the one it showed before.
		box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = ((CheckBox) v).isChecked();
				isSelected.put(item.id, checked);
				// 取消任一学校时，“全选”随之取消
				if (!checked) {
					activity.uncheckSelectAll();
				}
			}
		});
		return box;
	}
}
