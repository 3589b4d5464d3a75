/*
 * Lists a student's name, sex, ID number, education card number and state as text lines. They are
 * read from the static stuInfoBean, which must be set before the page starts; sex goes through
 * CheckResultActivity.sexText.
 */
package com.ixnonix.actvity.educationCard;

import android.os.Bundle;

import com.ixnonix.bean.StuInformationsBean;
import com.ixnonix.main.activity.BaseActivity;
import com.renrentong.R;

/**
 * 基本信息 of a student, read-only. stuInfoBean is set before this page starts.
 */
public class BasicInfoStudentActivity extends BaseActivity {
	public static StuInformationsBean stuInfoBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_page, "基本信息", false);
		addText("姓名：" + stuInfoBean.getName());
		addText("性别：" + CheckResultActivity.sexText(stuInfoBean.getGender()));
		addText("身份证号：" + stuInfoBean.getIdNumber());
		addText("教育卡号：" + stuInfoBean.getEduCard());
		addText("状态：" + stuInfoBean.getState());
	}
}
