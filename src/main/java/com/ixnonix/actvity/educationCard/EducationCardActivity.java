/*
 * Lets the signed-in user look up an education card by identity-card number and a chosen identity,
 * child or teacher, and shows cards already stored for that user. onResume loads the stored cards
 * through EduCardAction and shows either the card list or the add form. submitRequest validates
 * the number and sends a GET to the student or teacher info path. A parsed record is stored as a
 * card and handed to CheckResultActivity through static fields. When nothing parses, UpdateInfo
 * asks the supplement path and opens StudentEdit2Activity. Tapping a stored card uses the same
 * static-field hand-off.
 */
package com.ixnonix.actvity.educationCard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.action.EduCardAction;
import com.ixnonix.actvity.UserMainActivity;
import com.ixnonix.adapter.EduCardAdapter;
import com.ixnonix.bean.StuInformationsBean;
import com.ixnonix.bean.TeacherInformationsBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.IDCard;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.application.MainerApplication;
import com.renrentong.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName:EducationCardActivity Function: 教育卡身份认证
 */
@SuppressLint("ResourceAsColor")
public class EducationCardActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	public static String pub_idNumber;
	private TextView txt_sfzh;// 身份证号码
	private TextView identitys;// 用户身份标识
	private TextView btn_tea, btn_stu, id_cancel;// 身份选择

	/**
	 * Its getUserId_2 value keys both the cards read in onResume and the cards added after a
	 * successful lookup.
	 */
	private MainerApplication m_application;// 获取用户登录的用户id
	private InputMethodManager imm;// 软键盘输入
	/**
	 * Set on each submit and read later by the response callbacks and UpdateInfo, so it always
	 * holds the number from the most recent submit.
	 */
	private String mId;// 身份证号

	private PopupWindow popupIdentity;
	/**
	 * Stays null until the first onResume, because onCreate runs before it.
	 */
	private List<Map<String, String>> maps;// 记录查询结果
	
	private ListView cardlist;
	
	private EduCardAdapter cardAdapter;
	
	private View addCardview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 获取软键盘输入
		m_application = (MainerApplication) getApplication();// 获取用户登录的用户id
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a card added during a lookup shows here when the user comes
		// back from CheckResultActivity.
		maps = EduCardAction.getInstance().getEduCards(m_application.getUserId_2() + "");
		if (maps != null && maps.size() > 0) {
			cardlist.setVisibility(View.VISIBLE);
			addCardview.setVisibility(View.GONE);
			// The adapter was built in initView while maps was still null, so the loaded list is
			// passed in here.
			cardAdapter.setMaps(maps);
			cardAdapter.notifyDataSetChanged();
			SetTitle("教育卡");
		} else {
			// With no stored card, the add form is shown instead of the list.
			addCardview.setVisibility(View.VISIBLE);
			cardlist.setVisibility(View.GONE);
			SetTitle("身份认证");
		}
		
	}
	

	private void initView() {
		SetBodyView(R.layout.activity_education1, "身份认证", false);
		SetHeadLeftText("");
		SetOnClickHeadLeft(this);

		txt_sfzh = (TextView) findViewById(R.id.txt_sfzh);// 身份证号码
		findViewById(R.id.sfrz_qr1).setOnClickListener(this);// 确认

		identitys = (TextView) findViewById(R.id.identitys);// 身份
		identitys.setOnClickListener(this);
		
		cardlist = (ListView) findViewById(R.id.cardlist);
		addCardview = findViewById(R.id.addCardview);
		cardlist.setOnItemClickListener(this);
		// maps is still null at this point, because onResume has not yet loaded it.
		cardAdapter = new EduCardAdapter(maps);
		cardlist.setAdapter(cardAdapter);
		cardAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			// Leaving always starts UserMainActivity and then finishes this screen.
			startActivity(new Intent(this, UserMainActivity.class));
			finish();
			break;
		case R.id.sfrz_qr1:// 进入详细信息页面
			submitRequest();
			
			break;
		case R.id.identitys:// 选择身份标识
			// The keyboard is hidden from the number field before the full-screen popup opens.
			imm.hideSoftInputFromWindow(txt_sfzh.getWindowToken(), 0);
			PopupMenu();

			break;
		case R.id.id_cancel:// 关闭菜单栏
			// id_cancel, btn_tea and btn_stu are assigned only in PopupMenu, and only views inside
			// that popup carry these ids, so these cases run after the popup has been built.
			popupIdentity.dismiss();

			break;
		case R.id.btn_tea:// 老师
			popupIdentity.dismiss();
			// These exact strings are what submitRequest and UpdateInfo compare against to choose
			// the request path.
			identitys.setText("老师");
			// PopupMenu inflates fresh views on every call, so this colour does not carry over to
			// the next popup.
			btn_tea.setTextColor(Utils.getBaseColor());
			break;
		case R.id.btn_stu:// 孩子
			popupIdentity.dismiss();
			identitys.setText("孩子");
			btn_stu.setTextColor(Utils.getBaseColor());
			break;
		}

	}
	
	/**
	 * 
	 * 身份标识选择菜单
	 */
	private void PopupMenu() {
		// A new view and a new PopupWindow are made on each call, and the three button fields are
		// re-bound to the new views.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View mView = inflater.inflate(R.layout.identity_flag, null);

		btn_tea = (TextView) mView.findViewById(R.id.btn_tea);
		btn_stu = (TextView) mView.findViewById(R.id.btn_stu);
		id_cancel = (TextView) mView.findViewById(R.id.id_cancel);

		btn_tea.setText("老师");
		btn_stu.setText("孩子");

		btn_tea.setOnClickListener(this);
		btn_stu.setOnClickListener(this);
		id_cancel.setOnClickListener(this);
		
		// The popup fills the display width and height and takes focus, so the menu sits over the
		// whole screen.
		popupIdentity = new PopupWindow(mView, getApplicationContext()
				.getResources().getDisplayMetrics().widthPixels,
				getApplicationContext().getResources().getDisplayMetrics().heightPixels, true);
		// A background drawable is set together with outside touch, so touches outside the popup
		// dismiss it.
		popupIdentity.setBackgroundDrawable(new BitmapDrawable());
		popupIdentity.setFocusable(true);
		popupIdentity.setOutsideTouchable(true);
		popupIdentity.update();

		// The anchor view only supplies the window; Gravity.BOTTOM with zero offsets puts the
		// popup at the bottom edge.
		popupIdentity.showAtLocation(btn_stu, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 身份认证确定按钮
	 */
	public void submitRequest() {
		// IDCardValidate returns an empty string for a valid number; any other result is the error
		// message shown in the toast, and the lookup stops.
		mId = txt_sfzh.getText().toString().trim();// 身份证号码
		if ((mId != null)
				&& (!IDCard.IDCardValidate(mId).equals(""))) {

			Toast.makeText(EducationCardActivity.this,
					IDCard.IDCardValidate(mId),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The url stays null unless identitys shows exactly "孩子" or "老师"; then the user is asked
		// to choose an identity first.
		String url = null;
		if (identitys.getText().equals("孩子")) {
			// The identity type is stored before the request goes out, so CheckResultActivity can
			// read it once it opens.
			CheckResultActivity.flagmType = "孩子";
			url = StaticData.BASE_URL + BaseConfig.INFO_STUDENT_IP
					+ "?idNumber=" + mId; // 孩子基本信息请求路径

		} else if (identitys.getText().equals("老师")) {
			CheckResultActivity.flagmType = "老师";
			url = StaticData.BASE_URL + BaseConfig.INFO_TEACHER_IP
					+ "?idNumber=" + mId; // 老师基本信息请求路径

		}
		if (url == null) {
			Toast.makeText(EducationCardActivity.this, "请选择身份", Toast.LENGTH_SHORT).show();
			return;
		}

		// The progress dialog stays up until one of the two callbacks cancels it.
		BaseConfig.showDialog(context);

		Utf8StringRequest mStringRequest = new Utf8StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("SUCCECT_COMMENT_POST-------------",
								"response -> " + response);

						// Closed first, so the dialog that UpdateInfo shows for its own request stays.
						BaseConfig.cancelDialog();
						// The same body is parsed both ways; if both beans are non-null, the
						// student branch wins.
						StuInformationsBean stuBean = ParseJson
								.getStuInfos(response);// 解析学生参数
						TeacherInformationsBean teaBean = ParseJson
								.getTeacherInfos(response);// 解析老师参数

						if (stuBean != null) {
							CheckResultActivity.State = stuBean.getState();
							CheckResultActivity.mCardName = stuBean.getName();
							CheckResultActivity.mCardSex = stuBean.getGender();
							CheckResultActivity.mCardNumber = stuBean.getEduCard();
							// The type is stored as "0" for a child, matching the "0" test in
							// onItemClick.
							EduCardAction.getInstance().addEduCard(stuBean.getName(), stuBean.getGender(), mId, stuBean.getState(), "0", m_application.getUserId_2()+"", stuBean.getEduCard(), stuBean.getId());
							BasicInfoStudentActivity.stuInfoBean = stuBean;
							
							startActivity(new Intent(
									EducationCardActivity.this,
									CheckResultActivity.class));
						} else if (teaBean != null) {
							// Teacher cards are stored as type "1"; onItemClick treats any type
							// other than "0" as a teacher.
							EduCardAction.getInstance().addEduCard(teaBean.getName(), teaBean.getGender(), mId, teaBean.getState(), "1", m_application.getUserId_2()+"", teaBean.getEduCard(), teaBean.getId());
							CheckResultActivity.State = teaBean.getState();
							CheckResultActivity.mCardName = teaBean.getName();
							CheckResultActivity.mCardSex = teaBean.getGender();
							CheckResultActivity.mCardNumber = teaBean.getEduCard();
							BasicInfoTeacherActivity.teachInfoBean = teaBean;
							
							startActivity(new Intent(
									EducationCardActivity.this,
									CheckResultActivity.class));
						} else {
							// UpdateInfo reads identitys and mId again, so they must still hold
							// the values of this lookup.
							UpdateInfo();// 如果没有填写过基本信息，传参，跳转
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(),
								error);
						BaseConfig.cancelDialog();
						Toast.makeText(EducationCardActivity.this, "请求失败,请重试！",
								Toast.LENGTH_SHORT).show();
					}
				}) {
			@SuppressLint("DefaultLocale")
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				// The token is appended directly to the word Token, with no space between them.
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}
		};

		// The request is only queued here; submitRequest returns before any answer, which arrives
		// later in the callbacks.
		queue.add(mStringRequest);
		queue.start();
	}

	/**
	 * 如果没有完善过信息，直接跳转到完善信息页面
	 */
	public void UpdateInfo() {

		// This method is reached only from a successful submitRequest response, where the identity
		// text already matched one of the two strings.
		String url = null;
		if (identitys.getText().equals("孩子")) {
			StudentEdit2Activity.oType = "孩子";
			url = StaticData.BASE_URL + BaseConfig.EDUCATION_STUDENT_IP + "?idNumber=" + mId; // 孩子补充信息请求路径

		} else if (identitys.getText().equals("老师")) {
			StudentEdit2Activity.oType = "老师";
			url = StaticData.BASE_URL + BaseConfig.EDUCATION_TEACHER_IP + "?idNumber=" + mId;// 老师补充信息请求路径

		}

		// Both callbacks close this dialog, each on its own path.
		BaseConfig.showDialog(this);

		Utf8StringRequest mStringRequest = new Utf8StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("SUCCECT_COMMENT_POST-------------",
						"response -> " + response);

				StuInformationsBean stuBean = ParseJson
						.getStuInfos(response);// 解析学生参数
				TeacherInformationsBean teaBean = ParseJson
						.getTeacherInfos(response);// 解析老师参数

				if (stuBean != null) {
					// Both branches set the same two static fields; only the source of Uid
					// differs.
					StudentEdit2Activity.idNumber = mId;
					StudentEdit2Activity.Uid= stuBean.getId();
					startActivity(new Intent(EducationCardActivity.this, StudentEdit2Activity.class));
				} else if (teaBean != null) {
					StudentEdit2Activity.idNumber = mId;
					StudentEdit2Activity.Uid= teaBean.getId();
					startActivity(new Intent(EducationCardActivity.this, StudentEdit2Activity.class));
				} else {
					Toast.makeText(EducationCardActivity.this, "请求失败,请重试！",
							Toast.LENGTH_SHORT).show();
				}
				// Runs after every branch, including the parse-failure toast, so the dialog always
				// closes once a body arrives.
				BaseConfig.cancelDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("setmListRequest-------------", error.getMessage(), error);
				BaseConfig.cancelDialog();
				Toast.makeText(EducationCardActivity.this, "请求失败,请重试！",
						Toast.LENGTH_SHORT).show();
			}
		}) {
			@SuppressLint("DefaultLocale")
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

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Keys read here are the ones the stored card map carries: type, eduid, name, gender,
		// idNumber, state and eduCard.
		Map<String, String> map = cardAdapter.getItem(position);
		
		// A type of "0" is a child card; any other value, null included, takes the teacher branch.
		if ("0".equals(map.get("type"))) {
			StuInformationsBean stuBean = new StuInformationsBean();
			stuBean.setId(map.get("eduid"));
			stuBean.setName(map.get("name"));
			stuBean.setGender(map.get("gender"));
			stuBean.setIdNumber(map.get("idNumber"));
			stuBean.setState(map.get("state"));
			stuBean.setEduCard(map.get("eduCard"));
			CheckResultActivity.flagmType = "孩子";
			CheckResultActivity.State = stuBean.getState();
			CheckResultActivity.mCardName = stuBean.getName();
			CheckResultActivity.mCardSex = stuBean.getGender();
			CheckResultActivity.mCardNumber = stuBean.getEduCard();
			// The bean is rebuilt from stored values only, without a network request.
			BasicInfoStudentActivity.stuInfoBean = stuBean;
			startActivity(new Intent(
					this,
					CheckResultActivity.class));
		} else {
			TeacherInformationsBean teaBean = new TeacherInformationsBean();
			teaBean.setId(map.get("eduid"));
			teaBean.setName(map.get("name"));
			teaBean.setGender(map.get("gender"));
			teaBean.setIdNumber(map.get("idNumber"));
			teaBean.setState(map.get("state"));
			teaBean.setEduCard(map.get("eduCard"));
			CheckResultActivity.flagmType = "老师";
			CheckResultActivity.State = teaBean.getState();
			CheckResultActivity.mCardName = teaBean.getName();
			CheckResultActivity.mCardSex = teaBean.getGender();
			CheckResultActivity.mCardNumber = teaBean.getEduCard();
			BasicInfoTeacherActivity.teachInfoBean = teaBean;
			startActivity(new Intent(
					this,
					CheckResultActivity.class));
		}
	}

}
