/*
 * Composes and sends an announcement-style post with a title, text and up to four images. The
 * "type" extra picks the kind of post: announcement, teaching plan, today's menu or growth task.
 * prev, find, rend and bind set up the sender role and the views; for the education-bureau role a
 * school list is fetched with Volley and handed to mHandler to fill a checkable list. The draft
 * title, content and chosen images are kept in MyKidApplication, so they survive trips to the
 * image selector and browser, and onResume rebuilds the fields and grid from there. Sending checks
 * the input, shows a waiting dialog through EventUpLoadNotice, starts a resend timer and runs
 * SendAnnounTask, which posts an EventCacheAnnouncementReq on EventBus; the
 * EventCacheAnnouncementRes reply closes the screen.
 */
package com.lanratra.android.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.zuv.lang.StringUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixnonix.adapter.GongGaoClassAdapter;
import com.ixnonix.bean.GongGaoSelectClassNode;
import com.ixnonix.node.UnGongGaoSchoolId;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.UpLoadDialog;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.EventIdRender;
import com.lanratra.android.common.event.EventCacheAnnouncementReq;
import com.lanratra.android.common.event.EventCacheAnnouncementRes;
import com.lanratra.android.common.persist.CacheAnnouncement;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.adapter.ClassRingPostingAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.event.EventUpLoadNotice;
import com.lanratra.android.family.ui.activity.ClassRingImageBrowserActivity;
import com.lanratra.android.family.ui.activity.UBaseActivity;
import com.lanratra.android.family.util.CustomDialog;
import com.lanratra.android.teacher.MyKidConfig;
import com.renrentong.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class InfoSendAnnounPostingActivity extends UBaseActivity implements MyKidConfig {

	private Context context = this;

	private TextView tv_bar_right;
	private EditText et_sendannoun_title;
	private EditText et_sendannoun_content;
	private GridView gv_sendannoun_posting;

	private CustomDialog dialog;

	private User m_user;
	private MyKidApplication m_application;
	/**
	 * Guards against double sends: cleared when a send starts and set again by TimeTask once its
	 * count passes 2000.
	 */
	private boolean send_flag = true;
	/**
	 * Kind of post, read from the "type" extra: 0 announcement, 1 teaching plan, 2 today's menu, 3
	 * growth task, as rend titles them.
	 */
	private int type = 0;
	public RequestQueue queue;
	CheckBox all_unreader_choose;
	private ClassRingPostingAdapter adapter;
	private InputMethodManager imm;
	private ArrayList<String> imageList;
	/**
	 * Id of the view that opened this screen, read in rend with default 0; getAnnounType maps it
	 * to the announcement type string.
	 */
	private int cameratype;

	private String userType;
	private Button toTeacher, toParent;
	private GradientDrawable unselectedDrawable;
	private GradientDrawable selectedDrawable;

	private GongGaoClassAdapter classAdapter;
	private ListView mListViewclass;
	/**
	 * School id placeholder; -1 means no school is set.
	 */
	public String SchoolId = "-1";
	UpLoadDialog updialog;
	private TimeTask task;
	private Timer timer;

	@Override
	public void prev(Bundle savedInstanceState) {
		// The layout must be set through init before the role-specific findViewById calls below.
		super.prev(savedInstanceState);
		this.init(R.layout.activity_infosendannounposting);
		queue = Volley.newRequestQueue(this.context);
		// getExtras() must not be null here, so callers have to pass at least the "type" extra.
		type = getIntent().getExtras().getInt("type");
		// 全局变量
		m_application = (MyKidApplication) getApplication();
		userType = m_application.getUserType();
		// 标题栏
		this.setLeftImage(R.drawable.ic_main_title_back);
		this.setLeftTitle(this.getString(R.string.label_action_mainbar_back),
				this.listener);

		// 设置身份
		if (userType.equals("teacher")) {// 老师
			// StaticData.readertype is shared, screen-wide state telling the send path who should
			// receive the post; each role starts from its own default here, and find can change
			// it.
			StaticData.readertype = 2;
		} else if (userType.equals("schadmin")) {// 只有园长
			StaticData.readertype = 3;
		} else if (m_application.isEdurole()) {// 教育局
			StaticData.readertype = 3;
			// Only the education-bureau role sees the school picker; it starts with "select all"
			// ticked, and the list is filled later when RequestSchool's response reaches mHandler.
			findViewById(R.id.ll_toclass).setVisibility(View.VISIBLE);
			all_unreader_choose = (CheckBox) findViewById(R.id.all_unreader_choose);
			all_unreader_choose.setChecked(true);
			all_unreader_choose.setOnClickListener(clickListener);
			BaseConfig.setSchoolListURL();
			RequestSchool(context, queue);
		}
		// Registration lets the two onEventMainThread handlers receive upload notices and the
		// cache reply; destroy unregisters.
		EventBus.getDefault().register(this);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Ticking or unticking "select all" pushes the same state to every school row through
			// clickItem; before the school list has loaded there is no adapter, so the click does
			// nothing.
			case R.id.all_unreader_choose:
				if (classAdapter == null) {
					break;
				}
				if (all_unreader_choose.isChecked()) {
					classAdapter.clickItem(true);
				} else {
					classAdapter.clickItem(false);
				}
				break;
			}
		}
	};

	/**
	 * Only clears the box; setChecked does not fire the click listener, so the rows' selections
	 * are left as they are.
	 */
	public void uncheckSelectAll() {
		all_unreader_choose.setChecked(false);
	}

	/**
	 * Shows every upload status text in one lazily created dialog; it is reused across notices, so
	 * the latest text replaces the previous one.
	 */
	public void onEventMainThread(EventUpLoadNotice res) {
		if (updialog == null) {
			updialog = new UpLoadDialog(context);
		}
		// Texts containing failure, error, timeout or slow-connection words make the dialog
		// dismissable, while progress texts such as the waiting message keep it modal.
		if (res.getText().contains("失败")
				|| res.getText().contains("错误")
				|| res.getText().contains("超时")
				|| res.getText().contains("连接慢")) {
			updialog.setCancelable(true);
		} else {
			updialog.setCancelable(false);
		}
		updialog.setText(res.getText());
		updialog.show();
	}

	/**
	 * Fetches the school list with a Volley GET, showing the shared progress dialog until a
	 * response or error arrives; the body is passed to mHandler as message 0, and an error only
	 * closes the dialog.
	 */
	public void RequestSchool(final Context context, RequestQueue queue) {
		BaseConfig.showDialog(context);
		StringRequest mStringRequest = new StringRequest(
				BaseConfig.getSchoolListURL(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("Volley", "response -> " + response);
						Message message = new Message();
						message.what = 0;
						message.obj = response;
						// The response goes through the handler so the list is built in
						// handleMessage rather than inside the Volley listener.
						mHandler.sendMessage(message);
						BaseConfig.cancelDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("Volley", error.getMessage(), error);
						BaseConfig.cancelDialog();
					}
				}) {
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				// The token is appended straight after the literal "Token".
				headers.put("Authorization",
						"Token" + m_application.getToken());
				return headers;
			}
		};
		queue.add(mStringRequest);
		queue.start();
	}

	Handler mHandler = new Handler() {

		// Message 0 decodes the school JSON into a GongGaoSelectClassNode and, only if decoding
		// succeeds, builds a new GongGaoClassAdapter over its lists; a null body or failed decode
		// leaves any earlier list in place.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				GongGaoSelectClassNode node = new GongGaoSelectClassNode();
				if (msg.obj != null) {
					if (node.DecodeJson((String) msg.obj)) {
						mListViewclass = (ListView) findViewById(R.id.classlistview);
						classAdapter = new GongGaoClassAdapter(
								InfoSendAnnounPostingActivity.this,
								InfoSendAnnounPostingActivity.this,
								node.lists);
						mListViewclass.setAdapter(classAdapter);
						classAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};

	@Override
	public void find() {
		et_sendannoun_title = (EditText) this
				.findViewById(R.id.et_sendannoun_title);
		et_sendannoun_content = (EditText) this
				.findViewById(R.id.et_sendannoun_posting);
		gv_sendannoun_posting = (GridView) this
				.findViewById(R.id.gv_sendannoun_posting);
		tv_bar_right = (TextView) this
				.findViewById(R.id.main_title_bar_right_txt);
		// The right bar text is the send button; its clicks go to listener.
		setRightTitle("发送", listener);
		// 选择发送对象（老师 / 家长）的按钮
		if (type == 0 && userType.equals("schadmin")) {
			toTeacher = (Button) this.findViewById(R.id.toTeacher);
			toParent = (Button) this.findViewById(R.id.toParent);
			toTeacher.setVisibility(View.VISIBLE);
			toParent.setVisibility(View.VISIBLE);
			unselectedDrawable = new GradientDrawable();
			unselectedDrawable.setShape(GradientDrawable.RECTANGLE);
			unselectedDrawable.setGradientType(GradientDrawable.RECTANGLE);
			// Eight radii give the same 20px rounding to both axes of all four corners.
			unselectedDrawable.setCornerRadii(new float[] { 20, 20, 20, 20, 20, 20, 20,
					20 });
			unselectedDrawable.setStroke(2, Utils.getBaseColor());
			unselectedDrawable.setColor(Color.WHITE);
			selectedDrawable = new GradientDrawable();
			selectedDrawable.setGradientType(GradientDrawable.RECTANGLE);
			selectedDrawable.setCornerRadii(new float[] { 20, 20, 20, 20, 20, 20, 20,
					20 });
			selectedDrawable.setColor(Utils.getBaseColor());
			toTeacher.setTextColor(Utils.getBaseColor());
			toParent.setTextColor(Utils.getBaseColor());
			toTeacher.setBackgroundDrawable(unselectedDrawable);
			toParent.setBackgroundDrawable(unselectedDrawable);
			toTeacher.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both toggle handlers keep one mapping from the two flags to readertype:
					// teacher only 1, parent only 2, both 3, neither 0.
					teacher_flag = !teacher_flag;
					if (teacher_flag && parent_flag) {
						StaticData.readertype = 3;
					} else if (teacher_flag && !parent_flag) {
						StaticData.readertype = 1;
					} else if (!teacher_flag && parent_flag) {
						StaticData.readertype = 2;
					} else if (!teacher_flag && !parent_flag) {
						StaticData.readertype = 0;
					}
					// The selected style is filled, so the text colour is swapped to stay readable.
					if (!teacher_flag) {
						toTeacher.setBackgroundDrawable(unselectedDrawable);
						toTeacher.setTextColor(Utils.getBaseColor());
					} else {
						toTeacher.setBackgroundDrawable(selectedDrawable);
						toTeacher.setTextColor(Color.WHITE);
					}
				}
			});
			toParent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Mirrors the teacher button: flips parent_flag, recomputes readertype from
					// both flags and restyles only this button.
					parent_flag = !parent_flag;
					if (teacher_flag && parent_flag) {
						StaticData.readertype = 3;
					} else if (parent_flag && !teacher_flag) {
						StaticData.readertype = 2;
					} else if (!parent_flag && teacher_flag) {
						StaticData.readertype = 1;
					} else if (!parent_flag && !teacher_flag) {
						StaticData.readertype = 0;
					}
					if (!parent_flag) {
						toParent.setBackgroundDrawable(unselectedDrawable);
						toParent.setTextColor(Utils.getBaseColor());
					} else {
						toParent.setBackgroundDrawable(selectedDrawable);
						toParent.setTextColor(Color.WHITE);
					}
				}
			});
		} else if (type == 2 && userType.equals("schadmin")) {// 今日菜谱
			// A school admin posting today's menu sends to everyone, readertype 3, with no toggles
			// shown.
			StaticData.readertype = 3;
		}
	}

	/**
	 * Toggle state for the school-admin audience buttons; the send check reads them together with
	 * readertype.
	 */
	private boolean teacher_flag = false;
	private boolean parent_flag = false;

	@Override
	public void rend() {
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		cameratype = this.getIntent().getIntExtra("cameratype", 0);
		if (type == 0) {
			this.setCenterTitle("发布公告");
		} else if (type == 1) {
			this.setCenterTitle("发布教学计划");
		} else if (type == 2) {
			this.setCenterTitle("发布今日菜谱");
		} else if (type == 3) {
			this.setCenterTitle("发布成长任务");
		}
		// The grid starts empty here; onResume refills it from the stored images and adds the
		// trailing "add" slot.
		imageList = new ArrayList<String>();
		adapter = new ClassRingPostingAdapter(this.context, imageList);
		gv_sendannoun_posting.setAdapter(adapter);
	}

	@Override
	public void bind() {
		gv_sendannoun_posting.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void post() {
	}

	@Override
	public void destroy() {
		EventBus.getDefault().unregister(this);
		// Chosen images live in the application, so they are cleared when the screen goes away, or
		// the next posting screen would start with them.
		m_application.clearSysImgs();
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_title_bar_left_txt:
				// Back leaves at once only when there is no draft at all; any chosen image, title
				// or text brings up the exit confirmation.
				if (m_application.getSysImgsChoosed().isEmpty()
						&& TextUtils.isEmpty(et_sendannoun_title.getText())
						&& TextUtils.isEmpty(et_sendannoun_content.getText())) {
					InfoSendAnnounPostingActivity.this.finish();
				} else {
					cancelDialog();
				}
				break;
			case R.id.main_title_bar_right_txt:// 发送
				imm.hideSoftInputFromWindow(et_sendannoun_content
						.getWindowToken(), 0);
				// Checks run in order: network, school-admin audience, title, then content or
				// photos; the first failure shows a toast and stops the send.
				if (!Utils.isNetworkConnected(context)) {
					Toast.makeText(context, "当前无网络，请检查后再试",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 园长发布公告时须至少选择一种发送对象
				if (type == 0 && m_application.isSchadmin()) {
					// For example, if both toggles are switched on and then off again, readertype
					// is 0 and the send is refused.
					if (StaticData.readertype == 0
							|| (!teacher_flag && !parent_flag)) {
						Toast.makeText(context, "请选择至少一种发送类型",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (TextUtils.isEmpty(et_sendannoun_title.getText())) {
					Toast.makeText(context, "请填写公告标题", Toast.LENGTH_SHORT)
							.show();
					tv_bar_right.setClickable(true);
					tv_bar_right.setEnabled(true);
				} else if ((TextUtils.isEmpty(et_sendannoun_content.getText()))
						&& filterPhotos(imageList).size() == 0) {
					Toast.makeText(context, "请设置公告内容", Toast.LENGTH_SHORT)
							.show();
					tv_bar_right.setClickable(true);
					tv_bar_right.setEnabled(true);
				} else {
					// While send_flag is false, further taps are ignored until the timer restores
					// it.
					if (send_flag) {
						EventBus.getDefault().post(
								new EventUpLoadNotice("等待发布中..."));
						send_flag = false;
						// The timer starts before the task runs, so the resend lock is lifted by
						// time whatever the task's outcome.
						setTimer();
						SendAnnounTask task = new SendAnnounTask(context);
						task.execute();
					}
				}
				break;
			}
		}
	};
	/**
	 * Milliseconds counted by TimeTask, 1000 per tick.
	 */
	private int time_num = 0;

	// 计时器，到时后才可再次发送
	private void setTimer() {
		// Any earlier timer and task are cancelled first, so only one counter runs at a time.
		if (task != null) {
			task.cancel();
			timer.cancel();
		}
		task = new TimeTask();
		timer = new Timer();
		// First tick after 10 ms, then one every second.
		timer.schedule(task, 10, 1000);
	}

	public class TimeTask extends TimerTask {

		@Override
		public void run() {
			// Starting from 0, the ticks at about 10, 1010 and 2010 ms raise the count to 1000,
			// 2000 and 3000; the tick at about 3010 ms sees 3000 > 2000, re-enables sending and
			// stops the timer.
			if (time_num > 2000) {
				send_flag = true;
				task.cancel();
				timer.cancel();
			}
			time_num = time_num + 1000;
		}
	}

	/**
	 * Reply to the cache request posted by SendAnnounTask: a result code other than 1 is only
	 * logged, and in every case SEND_BACK_FLAG is set, the result message is toasted and the
	 * screen closes.
	 */
	public void onEventMainThread(EventCacheAnnouncementRes res) {
		if (res.getResultCode() != 1) {
			Log.i("useCache", "[errorMsg]:" + res.getResultMsg());
		}
		StaticData.SEND_BACK_FLAG = true;
		Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
		this.finish();
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The draft text is saved before leaving, because the selector or browser returns
			// through onResume, which reloads the fields from the application.
			record();
			// The last grid cell is the empty "add" slot appended in onResume, so tapping it opens
			// the selector; any other cell opens the browser at that image's position.
			if (position == adapter.getImagelist().size() - 1) {
				startSelectorActivity();
			} else {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtra("position", position);
				intent.setClass(context, ClassRingImageBrowserActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * Opens the multi-image selector with the camera, a cap of 4 and the current non-empty paths
	 * preselected; request code 2 is matched in onActivityResult.
	 */
	private void startSelectorActivity() {
		Intent intent = new Intent(context, MultiImageSelectorActivity.class);
		int MAX_IMAGE_SIZE = 4;
		int SELECT_MODE = MultiImageSelectorActivity.MODE_MULTI;
		boolean showCamera = true;
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA,
				showCamera);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT,
				MAX_IMAGE_SIZE);
		// Select what mode for selecting image.
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
				SELECT_MODE);
		// origin list
		if (adapter.getImagelist() != null && adapter.getImagelist().size() > 0) {
			// Copies the grid's paths into imageList, skipping the empty "add" entry, so the
			// selector gets only real paths.
			imageList.clear();
			for (String p : adapter.getImagelist()) {
				if (Utils.isNotEmpty(p)) {
					imageList.add(p);
				}
			}
			intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST,
					imageList);
		}
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The selector's result replaces the stored choice completely; onResume, which runs after
		// this, rebuilds the grid from it.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			m_application.clearSysImgs();
			imageList = data
					.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
			for (String p : imageList) {
				m_application.addSysImg(p);
			}
		}
	}

	/**
	 * Maps the camera view id to a title string resource; any other id gives 0.
	 */
	private int getTitle(int cameratype) {
		int strid = 0;
		switch (cameratype) {
		case R.id.camera_familygame:
			strid = R.string.info_sendannoun_familygame;
			break;
		case R.id.camera_courseware:
			strid = R.string.info_sendannoun_courseware;
			break;
		case R.id.camera_otherannoun:
			strid = R.string.info_sendannoun_otherannoun;
			break;
		}
		return strid;
	}

	/**
	 * Maps the camera view id to the type string sent with the post; any other id, including the
	 * default 0, gives an empty string.
	 */
	private String getAnnounType(int cameratype) {
		String str = "";
		switch (cameratype) {
		case R.id.camera_familygame:
			str = "game";
			break;
		case R.id.camera_courseware:
			str = "courseware";
			break;
		case R.id.camera_otherannoun:
			str = "normal";
			break;
		}
		return str;
	}

	/**
	 * Returns a new list without null or empty entries, which drops the grid's trailing "add"
	 * slot; for example ["a.jpg", ""] gives ["a.jpg"].
	 */
	private List<String> filterPhotos(List<String> imageList) {
		List<String> photos = new ArrayList<String>();
		for (String str : imageList) {
			if (str != null && !"".equals(str)) {
				photos.add(str);
			}
		}
		return photos;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back gets the same draft check as the title-bar back button and is always consumed;
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (m_application.getSysImgsChoosed().isEmpty()
					&& TextUtils.isEmpty(et_sendannoun_title.getText())
					&& TextUtils.isEmpty(et_sendannoun_content.getText())) {
				InfoSendAnnounPostingActivity.this.finish();
			} else {
				cancelDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 返回时 弹出对话框
	private void cancelDialog() {
		// A new dialog is built on each call; confirming clears the stored title and content
		// before finishing, and destroy then clears the images.
		dialog = new CustomDialog(context, R.style.cDialog);
		dialog.setContentView(R.layout.dialog_exit);
		Button bt_exit_determine = (Button) dialog
				.findViewById(R.id.bt_exit_determine);
		Button bt_exit_cancel = (Button) dialog
				.findViewById(R.id.bt_exit_cancel);
		TextView tv_exit_dialogcontent = (TextView) dialog
				.findViewById(R.id.tv_exit_dialogcontent);
		tv_exit_dialogcontent.setText("退出此次编辑？");
		bt_exit_determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_application.clearPostTitle();
				m_application.clearPostContent();
				InfoSendAnnounPostingActivity.this.finish();
			}
		});
		bt_exit_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fields are only overwritten when the application holds non-empty text, so an empty
		// stored value leaves the current field text alone.
		if (!"".equals(m_application.getPostTitle())) {
			et_sendannoun_title.setText(m_application.getPostTitle());
		}
		if (!"".equals(m_application.getPostContent())) {
			et_sendannoun_content.setText(m_application.getPostContent());
		}
		// 图片
		adapter.getImagelist().clear();
		if (!m_application.getSysImgsChoosed().isEmpty()) {
			for (String path : m_application.getSysImgsChoosed()) {
				adapter.getImagelist().add(path);
			}
		}
		adapter.getImagelist().add("");
		gv_sendannoun_posting.setAdapter(adapter);
	}

	// 记录住公告的标题和内容
	private void record() {
		// Only non-empty text is stored, so clearing a field does not clear a value saved earlier.
		if (StringUtils.NotEmpty(et_sendannoun_title.getText().toString())) {
			m_application
					.setPostTitle(et_sendannoun_title.getText().toString());
		}
		if (StringUtils.NotEmpty(et_sendannoun_content.getText().toString())) {
			m_application.setPostContent(et_sendannoun_content.getText()
					.toString());
		}
	}

	/**
	 * Builds the announcement from the current fields and posts it on EventBus for caching and
	 * upload; the reply arrives as EventCacheAnnouncementRes.
	 */
	private class SendAnnounTask extends AsyncTask<Void, Void, Boolean> {
		private Context context;
		private String errorMsg = "";

		public SendAnnounTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			List<String> m_imageList = filterPhotos(imageList);
			List<Long> schoolIds = new ArrayList<Long>();

			Boolean b;
			// More than four real photos cancels the send and re-enables the send button.
			if (m_imageList != null && m_imageList.size() > 4) {
				Toast.makeText(context, "照片超出最大限制 4张，请筛选后重发！",
						Toast.LENGTH_SHORT).show();
				tv_bar_right.setClickable(true);
				tv_bar_right.setEnabled(true);
				b = false;
			} else {// 读者id
				// With no school list loaded, no school is ticked.
				if (m_application.isEdurole() && classAdapter != null) {
					List<UnGongGaoSchoolId> listIds = new ArrayList<UnGongGaoSchoolId>();
					LongSparseArray<Boolean> isSelected = classAdapter
							.getIsSelected();
					// Collects the ids of the schools whose selection flag is true; the keys of
					// the sparse array are the school ids.
					for (int i = 0; i < isSelected.size(); i++) {
						if (isSelected.valueAt(i)) {
							listIds.add(new UnGongGaoSchoolId(isSelected
									.keyAt(i)));
							schoolIds.add(isSelected.keyAt(i));
						}
					}
				}
				List<Long> announCourseware = new ArrayList<Long>();
				// The user is read again for each send; its last group id becomes the single
				// receiving group.
				m_user = m_application.getUser_2();
				// With no user, nothing is posted, and the waiting dialog is told so and can be closed.
				if (m_user != null) {
					CacheAnnouncement cacheAnnouncement = new CacheAnnouncement();
					cacheAnnouncement
							.setAnnounType(getAnnounType(cameratype));
					cacheAnnouncement.setSchoolId(StaticData.school_id);
					cacheAnnouncement.setRecvgroupids(new long[] { m_user
							.getLastGroupId() });
					cacheAnnouncement.setHolderId(StaticData.userid);
					cacheAnnouncement.setEventId(String
							.valueOf(EventIdRender.render()));
					// For a teacher the class name is added to the title, for example "Trip" with
					// class "Class 1" becomes "Trip  (Class 1)"; other roles send the title as
					// typed.
					if (m_application.getUserType().equals("teacher")) {
						cacheAnnouncement.setAnnounTitle(et_sendannoun_title
								.getText().toString()
								+ "  ("
								+ StaticData.BabyClassName + ")");
					} else {
						cacheAnnouncement.setAnnounTitle(et_sendannoun_title
								.getText().toString());
					}
					cacheAnnouncement.setAnnounContent(et_sendannoun_content
							.getText().toString());
					cacheAnnouncement.setSubmitNum(0);
					cacheAnnouncement.setAnnounCourseware(announCourseware);
					cacheAnnouncement.setAnnounPhotos(m_imageList);
					cacheAnnouncement.setCreateDate(System
							.currentTimeMillis());
					cacheAnnouncement.setType(StaticData.TYPE);
					if (m_application.isEdurole()) {
						// Only the education-bureau role sends the selected school ids; other
						// roles leave the list unset.
						cacheAnnouncement.setIdLists(schoolIds);
					}
					EventCacheAnnouncementReq req = new EventCacheAnnouncementReq();
					req.setCacheAnnouncement(cacheAnnouncement);
					EventBus.getDefault().post(req);
					// The stored draft text is cleared once the request is posted.
					m_application.clearPostTitle();
					m_application.clearPostContent();
				} else {
					EventBus.getDefault().post(new EventUpLoadNotice("发布失败，请重新登录"));
				}
				// Returns true whether or not a user was found; the result is not used afterwards.
				b = true;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
	}

}
