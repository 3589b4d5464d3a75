/*
 * Shows the 班级圈 page: the shared plain page titled 班级圈 with the right head text hidden, plus one
 * 发帖 button that opens ClassRingPostingActivity.
 */
package com.ixnonix.actvity;

import android.os.Bundle;
import android.view.View;

import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.Utils;
import com.lanratra.android.family.ui.activity.ClassRingPostingActivity;
import com.renrentong.R;

/**
 * 班级圈: the page the class-ring posting screen returns to (with extra "position" 1).
 */
public class GroupActivity2 extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_page, "班级圈", false);
		addButton("发帖", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// context is the BaseActivity field that already points at this activity, so it
				// can be used inside the listener.
				Utils.startActivity(context, ClassRingPostingActivity.class);
			}
		});
	}
}
