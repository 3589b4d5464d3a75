/*
 * Collects a person's name, gender, birthday, phone and email and sends them as GET query
 * parameters to a student or teacher endpoint, chosen by the static oType. Callers must set oType,
 * Uid and idNumber before this screen opens. Gender comes from a popup that sets int_sex. The
 * birthday lives in mYear/mMonth/mDay, starts at today and is shown as yyyy-MM-dd. On a "0" result
 * the card is stored through EduCardAction, and the next step screen opens with Uid handed over
 * through its static field.
 */
package com.ixnonix.actvity.educationCard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.action.EduCardAction;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.UseToolsUtil;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.application.MainerApplication;
import com.renrentong.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public class StudentEdit2Activity extends BaseActivity implements OnClickListener {
	private InputMethodManager imm;
	private EditText xz_name, phone_txt, mail_txt;
	private TextView birthday_stu, xz_sex;
	private MainerApplication m_application;
	private TextView btn_tea, btn_stu, id_cancel;
	private PopupWindow popupIdentity;
	String int_sex = null;
	/**
	 * These are filled in by the caller through static fields, not Intent extras. oType must be
	 * "孩子" or "老师" for submitRequest to build a URL and pick the next screen.
	 */
	public static String oType, Uid, idNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		m_application = (MainerApplication) getApplication();
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Writes today's date into birthday_stu right away, so the field is never blank and a
		// submit without picking a date sends today.
		setDateTime();
	}

	/**
	 * 初始化标题
	 */
	private void initView() {
		SetBodyView(R.layout.activity_education2, "个人信息", false);
		SetHeadLeftText("");
		SetOnClickHeadLeft(this);
		phone_txt = (EditText) findViewById(R.id.phone_txt);
		mail_txt = (EditText) findViewById(R.id.mail_txt);
		birthday_stu = (TextView) findViewById(R.id.birthday_stu);
		xz_sex = (TextView) findViewById(R.id.xz_sex);
		findViewById(R.id.sfrz_qr2).setOnClickListener(this);
		findViewById(R.id.ll_sex).setOnClickListener(this);
		findViewById(R.id.ll_birth).setOnClickListener(this);
		xz_name = (EditText) findViewById(R.id.xz_name);
	}

	@Override
	public void onClick(View v) {
		// Hides the keyboard before any click is handled; xz_name's window token works because all
		// the edit fields share this window.
		imm.hideSoftInputFromWindow(xz_name.getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.ll_sex:
			PopupMenu();
			break;
		case R.id.ll_birth:
			// The dialog is built once by onCreateDialog and reused, and onPrepareDialog resets it
			// to the stored date before each showing.
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.sfrz_qr2:
			submitRequest();
			break;
		case R.id.id_cancel:
			popupIdentity.dismiss();
			break;
		case R.id.btn_tea:
			popupIdentity.dismiss();
			xz_sex.setText("男");
			// "0" stands for 男 and "1" for 女. Until one is chosen, int_sex is null and
			// submitRequest asks for it.
			int_sex = "0";
			// The highlight only lasts while this popup view exists, because PopupMenu inflates
			// fresh buttons each time it opens.
			btn_tea.setTextColor(Utils.getBaseColor());
			break;
		case R.id.btn_stu:
			popupIdentity.dismiss();
			xz_sex.setText("女");
			int_sex = "1";
			btn_stu.setTextColor(Utils.getBaseColor());
			break;
		}
	}

	/**
	 * 选择性别
	 */
	private void PopupMenu() {
		View mView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.identity_flag,
				null);
		btn_tea = (TextView) mView.findViewById(R.id.btn_tea);
		btn_stu = (TextView) mView.findViewById(R.id.btn_stu);
		id_cancel = (TextView) mView.findViewById(R.id.id_cancel);
		btn_tea.setText("男");
		btn_stu.setText("女");
		btn_tea.setOnClickListener(this);
		btn_stu.setOnClickListener(this);
		id_cancel.setOnClickListener(this);
		// The popup covers the full screen width and height; the background drawable plus
		// outside-touchable setting lets a touch outside its content dismiss it.
		popupIdentity = new PopupWindow(mView, getApplicationContext().getResources().getDisplayMetrics().widthPixels,
				getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		popupIdentity.setBackgroundDrawable(new BitmapDrawable());
		popupIdentity.setFocusable(true);
		popupIdentity.setOutsideTouchable(true);
		popupIdentity.update();
		popupIdentity.showAtLocation(btn_stu, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 出生时间
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	/**
	 * mMonth is zero-based, as Calendar and DatePicker supply it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDateDisplay();
	}

	private void updateDateDisplay() {
		// Adds one to the month and pads single digits with a leading zero; for example, year
		// 1999, mMonth 2 and mDay 5 show as "1999-03-05".
		birthday_stu.setText(new StringBuilder().append(mYear).append("-")
				.append(((mMonth + 1) < 10) ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("-")
				.append((mDay < 10) ? ("0" + mDay) : mDay));
	}

	/**
	 * 日期弹窗
	 */
	private static final int DATE_DIALOG_ID = 1;

	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is ignored because this screen has only the date dialog.
		return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
	}

	public void submitRequest() {
		// The phone is checked first, then gender; name, email and birthday are not checked, so an
		// empty name is sent as an empty value.
		if (!UseToolsUtil.isMobileNo(phone_txt.getText().toString().trim())) {
			Toast.makeText(this, "请填写有效的手机号码！", Toast.LENGTH_SHORT).show();
		} else if (int_sex == null) {
			Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
		} else {
			try {
				String url = "";
				// Name and email are URL-encoded. Birthday and phone go in as they are, since they
				// hold only digits and hyphens once the date format and isMobileNo are satisfied.
				String m_name = URLEncoder.encode(xz_name.getText().toString().trim(), "UTF-8");
				String m_bir = birthday_stu.getText().toString().trim();
				String m_phone = phone_txt.getText().toString().trim();
				String m_mail = URLEncoder.encode(mail_txt.getText().toString().trim(), "UTF-8");

				// The two branches build the same query and differ only in the endpoint path.
				if (oType.equals("孩子")) {
					url = String.format("%s%s?uid=%s&name=%s&gender=%s&birthday=%s&telnumber=%s&email=%s",
							StaticData.BASE_URL, BaseConfig.EDUCATION_STUDENT_IP, Uid, m_name, int_sex, m_bir, m_phone,
							m_mail);
				} else if (oType.equals("老师")) {
					url = String.format("%s%s?uid=%s&name=%s&gender=%s&birthday=%s&telnumber=%s&email=%s",
							StaticData.BASE_URL, BaseConfig.EDUCATION_TEACHER_IP, Uid, m_name, int_sex, m_bir, m_phone,
							m_mail);
				}

				// The progress dialog shown here is cancelled in both the success and the error
				// listener.
				BaseConfig.showDialog(context);
				Utf8StringRequest mStringRequest = new Utf8StringRequest(url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A "0" from ParseJson.Successfully counts as success. The stored card
						// gets "1" as its flag for a teacher and "0" otherwise, plus the logged-in
						// user id.
						if (ParseJson.Successfully(response).equals("0")) {
							EduCardAction.getInstance().addEduCard(xz_name.getText().toString(), int_sex + "", idNumber,
									"3", oType.equals("老师") ? "1" : "0", m_application.getUserId_2() + "", "", Uid);
							if (oType.equals("孩子")) {
								// Uid is copied into the next screen's static field before it
								// starts, because that screen reads it from there.
								StudentEdit3Activity.Uid = Uid;
								startActivity(new Intent(StudentEdit2Activity.this, StudentEdit3Activity.class));
							} else if (oType.equals("老师")) {
								TeacherEdit2Activity.Uid = Uid;
								startActivity(new Intent(StudentEdit2Activity.this, TeacherEdit2Activity.class));
							}
						} else {
							Toast.makeText(StudentEdit2Activity.this, "请求失败,请重试！", Toast.LENGTH_SHORT).show();
						}
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(), error);
						BaseConfig.cancelDialog();
						Toast.makeText(StudentEdit2Activity.this, "请求失败,请重试！", Toast.LENGTH_SHORT).show();
					}
				}) {
					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						HashMap<String, String> headers = new HashMap<String, String>();
						headers.put("Accept", "application/json");
						// The Authorization header is the literal "Token" followed directly by
						// StaticData.token, and Accept asks for JSON.
						headers.put("Authorization", "Token" + StaticData.token);
						return headers;
					}
				};
				// The request joins the activity's Volley queue, and starting the queue begins
				// dispatch; Volley delivers both listeners on the main thread, so they may touch
				// views.
				queue.add(mStringRequest);
				queue.start();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
}
