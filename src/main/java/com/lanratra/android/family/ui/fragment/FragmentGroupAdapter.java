/*
 * Pager adapter over a list the caller owns: position i returns the list's i-th fragment, and the
 * count follows the list's size.
 */
package com.lanratra.android.family.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按列表顺序提供页面的 FragmentPagerAdapter。
 */
public class FragmentGroupAdapter extends FragmentPagerAdapter
{
	private List<Fragment> fragments;

	public FragmentGroupAdapter(FragmentManager fm, List<Fragment> fragments)
	{
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position)
	{
		// FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for that
		// page yet, so replacing list entries later does not swap pages already created.
		return fragments.get(position);
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}
}
