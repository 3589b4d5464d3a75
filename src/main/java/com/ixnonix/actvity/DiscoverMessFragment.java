/*
 * A FragmentActivity that shows two pages in a ViewPager: the address fragment at position 0 and
 * the message fragment at position 1, each with a tab button. Tab taps and swipes both end in
 * setTXLShow or setXXShow, which recolour the two tabs, set the title and move the pager, so the
 * highlight, title and page stay in step. initView must run before createView, because the page
 * listener uses the tab views it looks up. One second after creation the activity sends a
 * broadcast for the message action.
 */
package com.ixnonix.actvity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnonix.fragment.DiscoverAddressFragment;
import com.ixnonix.fragment.MessageFragment;
import com.lanratra.android.family.MyKidConfig;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.ui.fragment.FragmentGroupAdapter;
import com.lanratra.android.family.ui.widget.TwinTextView;
import com.renrentong.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverMessFragment extends FragmentActivity implements MyKidConfig,
		View.OnClickListener {
	private Context context = this;
	private MyKidApplication m_application;
	private ViewPager mPager;
	private FragmentGroupAdapter mAdapter;
	private TextView title_tv;
	private LinearLayout txl_button, xx_button;
	private boolean leftbuttonstate = false;
	private ImageView xx_pic,txl_pic;
	private TextView txl_text,xx_text;
	private TextView title_left;
	private TwinTextView tb;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_frag_view);
		m_application = ((MyKidApplication) getApplication());
		initView();
		createView();
		// Posted to a Handler on the creating thread and fired 1000 ms later as a broadcast with
		// only the action set, once for each time the activity is created.
		new Handler().postDelayed(new Runnable(){ 

		    public void run() { 
		    	Intent intent = new Intent("com.lanratra.android.family.action.message");	
				sendBroadcast(intent);
		    } 

		 }, 1000);
	}

	private void createView() {
		DiscoverAddressFragment discoverAddressFragment = new DiscoverAddressFragment(context);
		MessageFragment messageFragment = new MessageFragment(context);

		List<Fragment> listFragment = new ArrayList<Fragment>();
		listFragment.add(discoverAddressFragment);
		listFragment.add(messageFragment);

		mAdapter = new myAdapter(getSupportFragmentManager(), listFragment);
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// Swipes arrive here. When setTXLShow or setXXShow calls setCurrentItem for the page
		// already shown, no new selection is reported, so the two paths do not call each other in
		// a loop.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					setTXLShow();
					break;
				case 1:
					setXXShow();
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initView() {
		title_tv = (TextView) findViewById(R.id.title_text);
		title_tv.setText("通讯录");
		txl_button = (LinearLayout) findViewById(R.id.txl_button);
		xx_button = (LinearLayout) findViewById(R.id.xx_button);
		title_left = (TextView) findViewById(R.id.main_title_bar_left_txt);
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		txl_pic = (ImageView) findViewById(R.id.txl_img);
		xx_pic = (ImageView) findViewById(R.id.xx_img);
		txl_text = (TextView) findViewById(R.id.txl_text);
		xx_text = (TextView) findViewById(R.id.xx_text);
		txl_button.setOnClickListener(this);
		xx_button.setOnClickListener(this);		
	}
	
	/**
	 * Shared by tab taps and swipes. It shows the address tab in blue and the message tab in grey,
	 * and restores the same title that initView sets, so the first screen and a return to page 0
	 * look the same.
	 */
	private void setTXLShow(){
		Drawable txlDrawable = getResources().getDrawable(
				R.drawable.tongxunlu_blue);
		txl_pic.setImageDrawable(txlDrawable);
		txl_text.setTextColor(Color.parseColor("#1d89da"));
		Drawable xxDrawable = getResources().getDrawable(
				R.drawable.xx_pic2);
		xx_pic.setImageDrawable(xxDrawable);
		xx_text.setTextColor(Color.parseColor("#666666"));
		title_tv.setText("通讯录");
		mPager.setCurrentItem(0);
	}
	/**
	 * Mirror of setTXLShow for page 1: the message tab turns blue, the address tab grey, and the
	 * title switches to the message heading.
	 */
	private void setXXShow(){
		Drawable txlDrawable = getResources().getDrawable(
				R.drawable.txl_pic2);
		txl_pic.setImageDrawable(txlDrawable);
		txl_text.setTextColor(Color.parseColor("#666666"));
		Drawable xxDrawable = getResources().getDrawable(
				R.drawable.xiaoxi_blue);
		xx_pic.setImageDrawable(xxDrawable);
		xx_text.setTextColor(Color.parseColor("#1d89da"));
		title_tv.setText("消息");
		mPager.setCurrentItem(1);
	}

	@Override
	public void onClick(View v) {
		// The left title text closes the activity, and the two tab buttons switch pages through
		// the same methods the swipe listener uses.
		switch (v.getId()) {
		case R.id.main_title_bar_left_txt:
			finish();
			break;
		case R.id.txl_button:
			setTXLShow();
			break;
		case R.id.xx_button:
			setXXShow();
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps its own reference to the fragment list so that getItem and getCount answer from the
	 * list given to the constructor. The field is assigned only after super returns.
	 */
	class myAdapter extends FragmentGroupAdapter {
		public myAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm, fragments);
			list = fragments;
		}

		private List<Fragment> list;

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}
}
