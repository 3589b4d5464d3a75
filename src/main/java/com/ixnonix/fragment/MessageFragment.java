/*
 * Builds its view in code as one centred TextView reading 消息, with no layout or state. The Context
 * constructor keeps nothing, so both constructors give the same fragment.
 */
package com.ixnonix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 消息页。
 */
public class MessageFragment extends Fragment {

	public MessageFragment() {
	}

	public MessageFragment(Context context) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView view = new TextView(inflater.getContext());
		view.setGravity(Gravity.CENTER);
		view.setText("消息");
		return view;
	}
}
