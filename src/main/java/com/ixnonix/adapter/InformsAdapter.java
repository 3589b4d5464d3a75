/*
 * Lists notices in the platform two-line item layout, title above and date below, reusing recycled
 * rows. A null list counts as empty. setmList swaps the list without redrawing, so the caller must
 * call notifyDataSetChanged.
 */
package com.ixnonix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.bean.InformsJykBean;

import java.util.List;

/**
 * 通知列表：每行标题和日期。
 */
public class InformsAdapter extends BaseAdapter {
	private List<InformsJykBean> mList;

	public InformsAdapter(List<InformsJykBean> mList) {
		this.mList = mList;
	}

	public void setmList(List<InformsJykBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public InformsJykBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the notice's own id; callers that need the notice's id
		// read it through getItem.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					android.R.layout.simple_list_item_2, parent, false);
		}
		InformsJykBean bean = mList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getDate());
		return convertView;
	}
}
