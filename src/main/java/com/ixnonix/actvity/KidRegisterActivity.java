/*
 * Shows the shared plain page under the head, titled 孩子注册, with the right head text hidden and
 * nothing added to the page body.
 */
package com.ixnonix.actvity;

import android.os.Bundle;

import com.ixnonix.main.activity.BaseActivity;
import com.renrentong.R;

/**
 * A titled page; the screens that open it give it nothing else to show.
 */
public class KidRegisterActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_page, "孩子注册", false);
	}
}
