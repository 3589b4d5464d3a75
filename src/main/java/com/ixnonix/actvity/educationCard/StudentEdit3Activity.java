/*
 * Shows the shared plain page titled 完善信息 with the right head text hidden. The static Uid outlives
 * the page, so a value set for one person stays until it is overwritten.
 */
package com.ixnonix.actvity.educationCard;

import android.os.Bundle;

import com.ixnonix.main.activity.BaseActivity;
import com.renrentong.R;

/**
 * A titled page; the screens that open it give it nothing else to show.
 */
public class StudentEdit3Activity extends BaseActivity {
	/** The person's id, set by the screen that opens this page. */
	public static String Uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_page, "完善信息", false);
	}
}
