/*
 * Shows the card's name, sex, number and state from static fields filled by the screen that opens
 * this page, plus a 基本信息 button. The button opens BasicInfoTeacherActivity only when flagmType is
 * exactly 老师, and BasicInfoStudentActivity for any other value, null included.
 */
package com.ixnonix.actvity.educationCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnonix.main.activity.BaseActivity;
import com.renrentong.R;

/**
 * 认证结果: shows the card that EducationCardActivity hands over through the static fields, and
 * opens the basic info page that fits flagmType (老师 or 孩子).
 */
public class CheckResultActivity extends BaseActivity {
	public static String flagmType, State, mCardName, mCardSex, mCardNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_page, "认证结果", false);
		addText("姓名：" + mCardName);
		addText("性别：" + sexText(mCardSex));
		addText("教育卡号：" + mCardNumber);
		addText("状态：" + State);
		addButton("基本信息", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CheckResultActivity.this, "老师".equals(flagmType)
						? BasicInfoTeacherActivity.class : BasicInfoStudentActivity.class));
			}
		});
	}

	/**
	 * "0" stands for 男 and "1" for 女, as on the info screens.
	 */
	static String sexText(String gender) {
		// Any value other than "0" or "1", null included, gives an empty string, so the line shows
		// just the label.
		return "0".equals(gender) ? "男" : "1".equals(gender) ? "女" : "";
	}
}
