/*
 * Builds the home screen as a column of buttons, one per entry in NAMES, and routes a tap by its
 * index. Indexes below PAGES.length start the matching class from PAGES. The rest open
 * InfoSendAnnounPostingActivity, passing the offset past PAGES both as the "type" extra and in
 * StaticData.TYPE.
 */
package com.ixnonix.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnonix.actvity.educationCard.EducationCardActivity;
import com.ixnonix.actvity.educationCard.InformActivity;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.StaticData;
import com.lanratra.android.teacher.ui.activity.InfoSendAnnounPostingActivity;
import com.renrentong.R;

/**
 * The home: one button for each screen that no other screen opens. The last four open the
 * posting screen with "type" 0–3, which is also the type the announcement is sent with.
 */
public class UserMainActivity extends BaseActivity {
	/**
	 * NAMES and PAGES are matched by index, so the first six names must stay in PAGES order, and
	 * any name past them becomes a posting type.
	 */
	private static final String[] NAMES = { "邀请码", "通讯录", "成长值", "教育卡", "通知", "班级圈",
			"发布公告", "发布教学计划", "发布今日菜谱", "发布成长任务" };
	private static final Class<?>[] PAGES = { CodeActivity.class, DiscoverMessFragment.class,
			GameActivity.class, EducationCardActivity.class, InformActivity.class, GroupActivity2.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_page, getString(R.string.app_name), false);
		// Hides the left head text, which SetBodyView has just set to close the screen.
		findViewById(R.id.tv_left).setVisibility(View.GONE);
		for (int i = 0; i < NAMES.length; i++) {
			// Copied into a final local because the anonymous listener cannot capture the changing
			// loop variable.
			final int index = i;
			addButton(NAMES[i], new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					open(index);
				}
			});
		}
	}

	private void open(int index) {
		if (index < PAGES.length) {
			startActivity(new Intent(this, PAGES[index]));
		} else {
			// For example, index 8 (发布今日菜谱) gives type 8 − 6 = 2.
			int type = index - PAGES.length;
			StaticData.TYPE = type;
			Intent intent = new Intent(this, InfoSendAnnounPostingActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
		}
	}
}
