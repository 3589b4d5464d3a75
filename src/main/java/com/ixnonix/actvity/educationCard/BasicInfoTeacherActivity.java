/*
 * Shows a teacher's basic information card, filled once in onCreate from the static teachInfoBean,
 * which must be assigned before the activity starts. The header's right button switches every
 * field between read-only and editable and shows or hides the submit view. In edit mode, the plain
 * text fields open choosers: a gender popup, date pickers for birthday and entry time, and school
 * or subject lists fetched with Volley. Submitting sends every field as URL query parameters. When
 * the server answers "0", the screen returns to read-only and the local card is updated through
 * EduCardAction.
 */
package com.ixnonix.actvity.educationCard;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.action.EduCardAction;
import com.ixnonix.adapter.PopuCitysAdapter;
import com.ixnonix.bean.PopuCityBean;
import com.ixnonix.bean.TeacherInformationsBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.lanratra.android.common.application.MainerApplication;
import com.renrentong.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 基本信息   教师
 */
public class BasicInfoTeacherActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Used in onClick to hide the soft keyboard before any click is handled.
	 */
	private InputMethodManager imm;// 获取输入状态
	/**
	 * 0 means read-only and 1 means editable; isEditAble ignores any other value.
	 */
	private int flagEdit = 0;// 是否可以编辑

	/**
	 * The two gender buttons and the cancel view are re-bound on every PopupSex call to a freshly
	 * inflated layout, so they are null until the first popup.
	 */
	private TextView btn_stu;// 性别：女
	private TextView btn_tea;// 性别：男
	private TextView id_cancel;// 取消

	private EditText te_info_name;// 姓名
	private EditText te_info_idnum;// 身份证号
	private TextView te_info_sex;// 性别
	private TextView te_info_birth;// 生日
	private EditText te_info_phone;// 电话
	private EditText te_info_mail;// 邮箱
	private EditText te_info_rsgx;// 任教单位
	private TextView te_info_school;// 学校
	private TextView te_info_intime;// 入职时间
	private TextView te_info_class;// 所教科目
	private TextView city_ifno;// 城市
	private TextView area_info;// 区域

	/**
	 * These ids go to showDialog and are switched on in onCreateDialog to choose which date
	 * listener a picker gets.
	 */
	private static final int DATE_DIALOG_ID = 0;// 入职时间
	private static final int DATE_BIRTH_ID = 1;// 出生时间

	/**
	 * popupCity drops down below this view.
	 */
	private RelativeLayout HeadMain;// 弹出列表的锚点
	private PopupWindow popupIdentity;// popuwindows 选择性别
	private PopupWindow popupCity;// 弹出列表显示
	private PopuCitysAdapter mCityAdapter;// 列表Adapter
	private MainerApplication m_application;
	/**
	 * Read only once, in onCreate; if it is null, the fields keep today's year-month date text and
	 * m_uid, m_city and m_area stay null.
	 */
	public static TeacherInformationsBean teachInfoBean;// 老师信息
	private String m_uid;
	/**
	 * m_city and m_area come only from the bean and become the query parameters of
	 * getSchoolsRequest.
	 */
	private String m_city;// 城市
	private String m_area;// 区域
	/**
	 * After submitRequest these hold the URL-encoded forms of the name and ID number, not the
	 * typed text.
	 */
	private String m_tea_name = "";// 老师名称.
	private String m_idNumber = "";// 老师身份证id

	/**
	 * One year/month/day set is shared by both date pickers and both display methods; the month is
	 * zero-based, as Calendar.MONTH returns it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initView();
		
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Writes the current year-month into the birth and entry fields; initInfo runs next and
		// overwrites both when the bean is present.
		setDateTime();
		
		// Kept for getUserId_2, which the submit success handler passes to updateEduCard.
		m_application = (MainerApplication) this.getApplication();
		initInfo(teachInfoBean);
	}

	private void initView() {
		SetBodyView(R.layout.activity_info_teacher, "基本信息", false);
		SetHeadLeftText("");
		// The text of the right header button is itself the mode flag that onClick reads: "修改"
		// means the screen is currently read-only.
		SetHeadRightText("修改");
		SetOnClickHeadLeft(this);
		SetOnClickHeadRight(this);
		// The submit view keeps this listener in both modes; only its visibility changes, in
		// onClick and after a successful submit.
		findViewById(R.id.infos_teacher).setOnClickListener(this);
		HeadMain = (RelativeLayout) findViewById(R.id.HeadMain);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		te_info_name = (EditText) findViewById(R.id.te_info_name);
		te_info_idnum = (EditText) findViewById(R.id.te_info_idnum);
		te_info_sex = (TextView) findViewById(R.id.te_info_sex);
		te_info_birth = (TextView) findViewById(R.id.te_info_birth);
		te_info_phone = (EditText) findViewById(R.id.te_info_phone);
		te_info_mail = (EditText) findViewById(R.id.te_info_mail);
		te_info_rsgx = (EditText) findViewById(R.id.te_info_rsgx);
		te_info_school = (TextView) findViewById(R.id.te_info_school);
		te_info_intime = (TextView) findViewById(R.id.te_info_intime);
		te_info_class = (TextView) findViewById(R.id.te_info_class);
		city_ifno = (TextView) findViewById(R.id.city_ifno);
		area_info = (TextView) findViewById(R.id.area_info);
		// flagEdit is still 0 here, so every field starts read-only with no click listener.
		isEditAble(flagEdit);
	}

	/**
	 * 是否可以编辑状态
	 */
	private void isEditAble(int iFlagEdit) {
		if (iFlagEdit == 0) {// 不可编辑
			setEditTextReadOnly(te_info_sex);
			setEditTextReadOnly(te_info_birth);
			setEditTextReadOnly(te_info_school);
			setEditTextReadOnly(te_info_intime);
			setEditTextReadOnly(te_info_class);

			setEditTextReadOnly(te_info_name);
			setEditTextReadOnly(te_info_idnum);
			setEditTextReadOnly(te_info_phone);
			setEditTextReadOnly(te_info_mail);
			setEditTextReadOnly(te_info_rsgx);

			setEditTextReadOnly(city_ifno);
			setEditTextReadOnly(area_info);
		} else if (iFlagEdit == 1) {// 可编辑
			setEditTextEdit(te_info_sex);
			setEditTextEdit(te_info_birth);
			setEditTextEdit(te_info_school);
			setEditTextEdit(te_info_intime);
			setEditTextEdit(te_info_class);

			setEditTextEdit(te_info_name);
			setEditTextEdit(te_info_idnum);
			setEditTextEdit(te_info_phone);
			setEditTextEdit(te_info_mail);
			setEditTextEdit(te_info_rsgx);

			setEditTextEdit(city_ifno);
			setEditTextEdit(area_info);
		}
	}

	/**
	 * "0" for 男 and "1" for 女; set by initInfo or the gender popup, sent as the gender parameter
	 * and to updateEduCard; stays null if neither has set it.
	 */
	String int_sex = null;

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Runs for every click, popup buttons included, using the name field's window token.
		imm.hideSoftInputFromWindow(te_info_name.getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.te_info_sex:// 选择性别
			PopupSex();
			break;
		case R.id.te_info_birth:// 选择生日
			showDialog(DATE_BIRTH_ID);
			break;
		case R.id.te_info_school:// 任教学校
			getSchoolsRequest();// 获取从网络所有学校的名称
			break;
		case R.id.te_info_intime:// 入职时间
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.te_info_class:// 任教科目
			getSubjectsRequest();// 获取从网络所有科目的名称
			break;
		case R.id.infos_teacher:// 提交基本信息
			submitRequest();
			break;
		case R.id.tv_right: {// 修改
			String title = ((TextView) findViewById(R.id.tv_right)).getText()
					.toString();
			if ("修改".equals(title)) {
				SetHeadRightText("取消");
				findViewById(R.id.infos_teacher).setVisibility(View.VISIBLE);
				flagEdit = 1;
				isEditAble(flagEdit);

			} else {
				SetHeadRightText("修改");
				flagEdit = 0;
				isEditAble(flagEdit);
				findViewById(R.id.infos_teacher).setVisibility(View.GONE);
			}
			break;
		}
		// These three cases only fire after PopupSex has built popupIdentity, since their views
		// exist only in its layout.
		case R.id.id_cancel:// popu 取消
			popupIdentity.dismiss();
			break;
		case R.id.btn_tea:// 选择男
			popupIdentity.dismiss();
			te_info_sex.setText("男");
			int_sex = "0";

			break;
		case R.id.btn_stu:// 选择女
			popupIdentity.dismiss();
			te_info_sex.setText("女");
			int_sex = "1";

			break;
		default:
			break;
		}
	}

	/**
	 * 初始化数据
	 * 
	 * @param mInfosBean
	 */
	protected void initInfo(TeacherInformationsBean mInfosBean) {
		if (mInfosBean != null) {
			te_info_name.setText(mInfosBean.getName());
			te_info_idnum.setText(mInfosBean.getIdNumber());
			// A gender other than "0" or "1" leaves the sex text and int_sex unchanged.
			if (mInfosBean.getGender().equals("0")) {
				te_info_sex.setText("男");
				int_sex = "0";
			} else if (mInfosBean.getGender().equals("1")) {
				te_info_sex.setText("女");
				int_sex = "1";
			}
			te_info_birth.setText(mInfosBean.getBirthday());
			te_info_phone.setText(mInfosBean.getTelnumber());
			te_info_mail.setText(mInfosBean.getEmail());
			te_info_rsgx.setText(mInfosBean.getCompany());
			te_info_school.setText(mInfosBean.getSchool());
			te_info_intime.setText(mInfosBean.getEntrytime());
			te_info_class.setText(mInfosBean.getTsubjects());
			
			m_city = mInfosBean.getCity();
			m_area = mInfosBean.getArea();
			m_uid = mInfosBean.getId();
		}
	}

	/**
	 * popuwindow 选择性别
	 */
	private void PopupSex() {
		// A new layout and window are built on every call; the window covers the full display
		// width and height.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View mView = mLayoutInflater.inflate(R.layout.identity_flag, null);

		btn_tea = (TextView) mView.findViewById(R.id.btn_tea);
		btn_stu = (TextView) mView.findViewById(R.id.btn_stu);
		id_cancel = (TextView) mView.findViewById(R.id.id_cancel);

		btn_tea.setText("男");
		btn_stu.setText("女");

		btn_tea.setOnClickListener(this);
		btn_stu.setOnClickListener(this);
		id_cancel.setOnClickListener(this);

		popupIdentity = new PopupWindow(mView, getApplicationContext()
				.getResources().getDisplayMetrics().widthPixels, getApplicationContext()
				.getResources().getDisplayMetrics().heightPixels, true);

		// The background drawable together with outside-touchable lets a touch outside the content
		// dismiss the window.
		popupIdentity.setBackgroundDrawable(new BitmapDrawable());
		popupIdentity.setFocusable(true);
		popupIdentity.setOutsideTouchable(true);
		popupIdentity.update();
		// btn_stu serves only to supply a window token; the popup is placed by gravity at the
		// bottom.
		popupIdentity.showAtLocation(btn_stu, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 弹出popuwindow列表，选中项写入txt
	 */
	private void PopupMenu(final List<PopuCityBean> mList, final TextView txt, int flag) {

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View mView = mLayoutInflater.inflate(R.layout.popuwindow_cidys, null);

		ListView list_citys = (ListView) mView.findViewById(R.id.popuCitys_List);
		// A new adapter is built on every call, so the list always reflects the mList just passed.
		mCityAdapter = new PopuCitysAdapter(mList);
		list_citys.setAdapter(mCityAdapter);
		mCityAdapter.notifyDataSetChanged();

		// 列表的点击事件
		list_citys.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// pos indexes mList directly, so the adapter must present items in the list's
				// order.
				String strCity = mList.get(pos).getContent();
				txt.setText(strCity);
				popupCity.dismiss();
			}
		});

		// Replaces any earlier popupCity; the item listener dismisses whichever window is current
		// when it runs.
		popupCity = new PopupWindow(mView, getApplicationContext()
				.getResources().getDisplayMetrics().widthPixels, getApplicationContext()
				.getResources().getDisplayMetrics().heightPixels, true);
		popupCity.setBackgroundDrawable(new BitmapDrawable());
		popupCity.setFocusable(true);
		popupCity.setOutsideTouchable(true);
		popupCity.update();
		popupCity.showAsDropDown(HeadMain);
	}

	/**
	 * 获取课程科目
	 */
	public void getSubjectsRequest() {

		// The subject list URL has no parameters, unlike the school list, which is filtered by
		// city and area.
		String url = StaticData.BASE_URL + BaseConfig.SUBJECTS_IP;

		// The progress dialog opens before the request is queued; both the success and error
		// listeners close it.
		BaseConfig.showDialog(context);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("SUCCECT_COMMENT_POST-------------",
								"response -> " + response);
						// The response is parsed twice, once for the null check and once for the
						// list; a null result shows no popup, but the dialog still closes.
						if (ParseJson.getSubjects(response) != null) {
							PopupMenu(ParseJson.getSubjects(response), te_info_class, 0);
						} 
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------",
								error.getMessage(), error);
						BaseConfig.cancelDialog();
						Toast.makeText(BasicInfoTeacherActivity.this, "请求失败,请重试！",
								Toast.LENGTH_SHORT).show();
					}

				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				// The header value is "Token" joined directly to StaticData.token.
				headers.put("Authorization", "Token" + StaticData.token);

				return headers;
			}

		};
		// Volley calls the listeners later, on the main thread, after the response or error
		// arrives.
		queue.add(mStringRequest);
		queue.start();
	}

	/**
	 * 请求网络，获取学校信息
	 */
	public void getSchoolsRequest() {

		String url = null;

		try {
			// City and area are encoded as UTF-8 query values, so a city "A B" is sent as "A+B".
			String m_citys = URLEncoder.encode(m_city, "UTF-8");
			String m_areas = URLEncoder.encode(m_area, "UTF-8");

			url = StaticData.BASE_URL + BaseConfig.GET_SCHOOL_IP + "?city="
					+ m_citys + "&area=" + m_areas;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BaseConfig.showDialog(context);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("SUCCECT_COMMENT_POST-------------",
								"response -> " + response);
						// The school that is picked is written into te_info_school; m_city and
						// m_area themselves are never changed here.
						if (ParseJson.getSchools(response) != null) {
							PopupMenu(ParseJson.getSchools(response), te_info_school, 0);
						} 
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------",
								error.getMessage(), error);
						BaseConfig.cancelDialog();
						Toast.makeText(BasicInfoTeacherActivity.this, "请求失败,请重试！",
								Toast.LENGTH_SHORT).show();
					}

				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Authorization", "Token" + StaticData.token);

				return headers;
			}

		};
		queue.add(mStringRequest);
		queue.start();
	}

	/**
	 * 提交老师基本信息
	 */
	public void submitRequest() {

		String url = null;
		try {

			// Each field is trimmed and then UTF-8 URL-encoded; for example " a b " becomes "a+b",
			// and a year-month text such as "yyyy-MM" passes through unchanged because '-' is not
			// escaped.
			m_tea_name = URLEncoder.encode(te_info_name.getText().toString().trim(), "UTF-8");
			m_idNumber = URLEncoder.encode(te_info_idnum.getText().toString().trim(), "UTF-8");
			String m_tea_phone = URLEncoder.encode(te_info_phone.getText().toString().trim(), "UTF-8");
			String m_tea_mail = URLEncoder.encode(te_info_mail.getText().toString().trim(), "UTF-8");
			String m_tea_rsgx = URLEncoder.encode(te_info_rsgx.getText().toString().trim(), "UTF-8");
			String m_tea_birth = URLEncoder.encode(te_info_birth.getText().toString().trim(), "UTF-8");
			String m_tea_school = URLEncoder.encode(te_info_school.getText().toString().trim(), "UTF-8");
			// The entry time goes into the URL as trimmed text, with no encoding step.
			String m_tea_intime = te_info_intime.getText().toString().trim();
			String m_tea_class = URLEncoder.encode(te_info_class.getText().toString().trim(), "UTF-8");
			
			// The placeholders are filled in order: base URL, path, then idNumber, name, gender,
			// birthday, telnumber, email, company, school, entrytime, tsubjects and uid, with
			// state fixed at 3; a null int_sex or m_uid is formatted as the text "null".
			url = String.format("%s%s?idNumber="// url地址
							+ "%s"// 身份证号
							+ "&name="
							+ "%s"// 姓名
							+ "&gender="
							+ "%s"// 性别
							+ "&birthday="
							+ "%s"//出生日期
							+ "&telnumber="
							+ "%s"// 电话
							+ "&email="
							+ "%s"//邮箱
							+ "&company="
							+ "%s"// 任教单位
							+ "&school="
							+ "%s"// 学校
							+ "&entrytime="
							+ "%s"// 入职时间
			                + "&tsubjects="
                            + "%s"// 所教科目
                            + "&uid="
							+ "%s"// id
			                + "&state=3",
					StaticData.BASE_URL, BaseConfig.EDUCATION_TEACHER_IP,
					m_idNumber, m_tea_name, int_sex, m_tea_birth, m_tea_phone, 
					m_tea_mail, m_tea_rsgx, m_tea_school, m_tea_intime, m_tea_class, m_uid);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		BaseConfig.showDialog(context);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Only a result of "0" counts as success; any other value shows nothing
						// and just closes the progress dialog.
						if (ParseJson.Successfully(response).equals("0")) {
							Toast.makeText(BasicInfoTeacherActivity.this, "修改信息完成", Toast.LENGTH_SHORT).show();
							SetHeadRightText("修改");
							flagEdit = 0;
							isEditAble(flagEdit);
							findViewById(R.id.infos_teacher).setVisibility(View.GONE);
							// The local card keeps the plain name and ID number, not the URL-encoded
							// forms sent to the server.
							EduCardAction.getInstance().updateEduCard(te_info_name.getText().toString().trim(), int_sex + "",
											te_info_idnum.getText().toString().trim(),
											"3", "1", m_application.getUserId_2() + "", m_uid);
						}
						// Reached for both success and non-success responses.
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------",
								error.getMessage(), error);
						BaseConfig.cancelDialog();
						Toast.makeText(BasicInfoTeacherActivity.this, "请求失败,请重试！",
								Toast.LENGTH_SHORT).show();
					}

				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Authorization", "Token" + StaticData.token);

				return headers;
			}

		};
		queue.add(mStringRequest);
		queue.start();
	}

	/**
	 * Resets the shared date fields to today and writes that year-month into both date fields.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		updateInDateDisplay();
		updateBIRTHDateDisplay();
	}
	
	/**
	 * The month index is incremented, because Calendar months start at 0, and padded to two
	 * digits: mMonth 2 gives "-03" and mMonth 10 gives "-11". The day is stored but not shown.
	 */
	private void updateInDateDisplay() {
		te_info_intime.setText(new StringBuilder().append(mYear).append(
				"-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)));
	}
	

	/**
	 * Uses the same year-month format as the entry time, read from the same shared fields.
	 */
	private void updateBIRTHDateDisplay() {
		te_info_birth.setText(new StringBuilder().append(mYear).append(
				"-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)));
	}

	/**
	 * Managed dialogs are created once per id; onPrepareDialog then resets their date each time
	 * one is shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DATE_DIALOG_ID:
			// Both pickers start from the shared fields, so they open on whichever date was set
			// last, whether birthday or entry time.
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		case DATE_BIRTH_ID:
			dialog = new DatePickerDialog(this, mBIRTHDateSetListener, mYear, mMonth, mDay);
			break;
		}

		return dialog;

	}

   
	/**
	 * Stores the picked date in the shared fields, so the next entry-time picker opens on this
	 * birthday.
	 */
	private DatePickerDialog.OnDateSetListener mBIRTHDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			updateBIRTHDateDisplay();
		}
	};
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			updateInDateDisplay();
		}
	};
	/**
	 * The cast holds because onCreateDialog only builds DatePickerDialogs, one for each of the two
	 * ids.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
	}

	/**
	 * EditTexts gain cursor and focus for typing; plain TextViews gain an arrow icon and act as
	 * buttons. Every view gets this activity as listener, and onClick's switch on the view id
	 * decides the action; EditText ids fall to the default branch.
	 */
	@SuppressLint("ResourceAsColor")
	private void setEditTextEdit(TextView view) {
		if (view instanceof EditText) {// 设置光标
			view.setCursorVisible(true);
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.setClickable(true);
		} else if (view instanceof TextView) {
			view.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.icon_next), null);
			view.setCompoundDrawablePadding(10);
		}
		view.setOnClickListener(this);
		view.setTextColor(getResources().getColor(R.color.BaseColor));
	}

	/**
	 * Removing the listener stops the popup and picker cases in onClick from firing while the
	 * screen is read-only; the text color marks the read-only state.
	 */
	private void setEditTextReadOnly(TextView view) {
		if (view instanceof EditText) {// 设置不能编辑
			view.setCursorVisible(false);
			view.setFocusable(false);
			view.setFocusableInTouchMode(false);
			view.setClickable(false);
		} else if (view instanceof TextView) {
			view.setCompoundDrawablesWithIntrinsicBounds(null, null,  null, null);
		}
		view.setOnClickListener(null);

		view.setTextColor(getResources().getColor(R.color.education_card));

	}

}
