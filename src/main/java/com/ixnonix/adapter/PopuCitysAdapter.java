/*
 * Shows each PopuCityBean's content as one line in the platform one-line item layout, reusing a
 * recycled row when one is given.
 */
package com.ixnonix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnonix.bean.PopuCityBean;

import java.util.List;

/**
 * 弹出列表（学校、科目）的一行一项。
 */
public class PopuCitysAdapter extends BaseAdapter {
	private List<PopuCityBean> mList;

	public PopuCitysAdapter(List<PopuCityBean> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list passed to the constructor must be non-null.
		return mList.size();
	}

	@Override
	public PopuCityBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position)
				.getContent());
		return convertView;
	}
}
