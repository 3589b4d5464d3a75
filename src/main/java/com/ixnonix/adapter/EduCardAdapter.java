/*
 * Feeds a list view from a list of string maps and draws each row with the platform two-line item
 * layout: the "name" value on top, the "eduCard" and "state" values below. setMaps swaps the list
 * without calling notifyDataSetChanged, so the caller must call it.
 */
package com.ixnonix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 已保存的教育卡：每行姓名，以及卡号和状态。
 */
public class EduCardAdapter extends BaseAdapter {
	private List<Map<String, String>> maps;

	/** maps 可为 null，按空列表处理 */
	public EduCardAdapter(List<Map<String, String>> maps) {
		this.maps = maps;
	}

	public void setMaps(List<Map<String, String>> maps) {
		this.maps = maps;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and getItem and getView
		// are not reached with it.
		return maps == null ? 0 : maps.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return maps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given and inflates only when there is none.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					android.R.layout.simple_list_item_2, parent, false);
		}
		Map<String, String> map = maps.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(map.get("name"));
		((TextView) convertView.findViewById(android.R.id.text2)).setText("卡号："
				+ map.get("eduCard") + "  状态：" + map.get("state"));
		return convertView;
	}
}
