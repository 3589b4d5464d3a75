/*
 * Shows a centred 通讯录 label as the whole fragment view. The framework recreates a fragment through
 * the no-argument constructor, and the Context constructor ignores its argument.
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
 * 通讯录页。
 */
public class DiscoverAddressFragment extends Fragment {

	public DiscoverAddressFragment() {
	}

	public DiscoverAddressFragment(Context context) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView view = new TextView(inflater.getContext());
		view.setGravity(Gravity.CENTER);
		view.setText("通讯录");
		return view;
	}
}
