/*
 * Lets the user write a text-and-photo post for their last-used group and publishes it as an
 * EventCacheTopicGroupReq on the EventBus. Chosen photo paths are kept in the application object:
 * onActivityResult writes the picker result there, and onResume copies it into the grid's list
 * followed by an empty "add" cell. Repeat taps on the post button are held off by post_flag, which
 * a Timer task sets back to true. Upload messages arrive as EventUpLoadDialog on the main thread
 * and are shown in a dialog. Leaving with unsent content asks for confirmation; otherwise the
 * screen returns to GroupActivity2.
 */
package com.lanratra.android.family.ui.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnonix.actvity.GroupActivity2;
import com.ixnonix.utils.UpLoadDialog;
import com.ixnonix.utils.Utils;
import com.lanratra.android.common.EventIdRender;
import com.lanratra.android.common.event.EventCacheTopicGroupReq;
import com.lanratra.android.common.persist.CacheTopic;
import com.lanratra.android.common.persist.User;
import com.lanratra.android.family.adapter.ClassRingPostingAdapter;
import com.lanratra.android.family.application.MyKidApplication;
import com.lanratra.android.family.event.EventUpLoadDialog;
import com.lanratra.android.family.util.CustomDialog;
import com.renrentong.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 班级圈->发帖页面
 */
public class ClassRingPostingActivity extends UBaseActivity
{

	/**
	 * This activity itself, used for intents, toasts, dialogs and the context check in
	 * cancelDialog.
	 */
	private Context	context	= this;

	/**
	 * Read in prev, but the post handler reads the user again from the application at send time.
	 */
	private User user;

	private MyKidApplication m_application;
	private InputMethodManager imm;
	// 用于恢复数据
	private Bundle bundle;
	private EditText et_posting;
	private GridView gv_posting;
	private TextView tv_bar_right;

	/**
	 * Created on the first EventUpLoadDialog and reused for later ones; cancelled in onDestroy.
	 */
	private UpLoadDialog updialog;

	private ClassRingPostingAdapter adapter;
	/**
	 * Paths sent with the post. startSelectorActivity refills it from the grid's list, and
	 * onActivityResult replaces it with the picker result.
	 */
	private ArrayList<String> imageList;

	/**
	 * find attaches the adapter built here, so this must run before find.
	 */
	@Override
	public void prev(Bundle savedInstanceState)
	{
		super.prev(savedInstanceState);
		init(R.layout.activity_classringposting);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		m_application = (MyKidApplication) getApplication();
		user = m_application.getUser_2();
		imageList = new ArrayList<String>();
		bundle = savedInstanceState;
		adapter = new ClassRingPostingAdapter(context, imageList);
		// Paired with unregister in destroy; without it onEventMainThread receives no upload
		// messages.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Draft text is saved under "date" only when non-empty; onResume reads the same key from
		// the bundle kept in prev.
		if (Utils.isNotEmpty(et_posting.getText().toString()))
		{
			outState.putString("date", et_posting.getText().toString());
		}
	}

	@Override
	public void find()
	{
		et_posting = (EditText) findViewById(R.id.et_posting);
		gv_posting = (GridView) findViewById(R.id.gv_posting);
		tv_bar_right = (TextView) findViewById(R.id.main_title_bar_right_txt);

		gv_posting.setAdapter(adapter);
	}

	@Override
	public void bind()
	{
		gv_posting.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void destroy()
	{
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void post()
	{

	}

	@Override
	public void rend()
	{
		// Both title texts share one listener, which tells them apart by view id.
		setLeftTitle(getString(R.string.cancel), listener);
		setRightTitle("发帖", listener);
	}

	private View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.main_title_bar_left_txt:
			case R.id.main_title_bar_left_btn:
				// A draft counts as empty when the application holds no chosen images and the text
				// is empty; then it leaves at once to GroupActivity2 with position 1, clearing
				// activities above it; otherwise the user must confirm.
				if (m_application.getSysImgsChoosed().isEmpty() && TextUtils.isEmpty(et_posting.getText()))
				{
					Intent intent = new Intent();
					intent.putExtra("position", 1);
					intent.setClass(context, GroupActivity2.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				else
				{
					cancelDialog();
				}

				break;
			case R.id.main_title_bar_right_txt:
				imm.hideSoftInputFromWindow(et_posting.getWindowToken(), 0);
				// This check returns before post_flag or the timer are touched, so a later tap can
				// still post.
				if(!Utils.isNetworkConnected(context))
				{
					Toast.makeText(context, "当前无网络，请检查后再试", Toast.LENGTH_SHORT).show();
					return;
				}
				/**
				 * 发表帖子
				 **/
				String topicContent;
				if (TextUtils.isEmpty(et_posting.getText()))
				{
					topicContent = "";
				}
				else
				{
					topicContent = et_posting.getText().toString();
				}
				List<String> m_imageList;
				// Drops null and empty entries, so the add cell never reaches the topic: ["a.jpg",
				// ""] becomes ["a.jpg"].
				m_imageList = filterPhotos(imageList);
				// 判断图片是否大于9张
				if (m_imageList != null && m_imageList.size() > 9)
				{
					Toast.makeText(context, "照片超出最大限制9张，请筛选后重发！", Toast.LENGTH_SHORT).show();
					// A rejected attempt leaves the post button clickable for another try.
					tv_bar_right.setClickable(true);
					tv_bar_right.setEnabled(true);
				}
				// 判断是否为空
				else if ("".equals(topicContent) && m_imageList.size() == 0)
				{
					Toast.makeText(context, "请添加帖子内容！", Toast.LENGTH_SHORT).show();
					tv_bar_right.setClickable(true);
					tv_bar_right.setEnabled(true);
				}
				// 发帖
				else
				{
					// 开始发帖
					if (post_flag)
					{
						// Blocks repeat taps until TimeTask sets post_flag back. Runs fire at 10,
						// 1010, 2010 and 3010 ms, taking time_num to 1000, 2000 and 3000; only the
						// fourth run sees more than 2000, so posting reopens about 3 s after the
						// tap.
						post_flag = false;
						// 开始计时
						setTimer();
						// The topic goes to the user's last group id, read when the post is sent.
						User user = m_application.getUser_2();
						long groupId = user.getLastGroupId();
						long userId = user.getUserId();

						CacheTopic topic = new CacheTopic();
						topic.setCreateDate(System.currentTimeMillis());
						topic.setGroupId(groupId);
						// Each topic gets a fresh event id from EventIdRender and a submit count
						// of 0.
						topic.setEventId(EventIdRender.render());
						topic.setHolderId(userId);
						topic.setSubmitNum(0);
						topic.setTopicContent(topicContent);
						topic.setTopicPhotos(m_imageList);

						EventCacheTopicGroupReq req = new EventCacheTopicGroupReq();
						req.setTopic(topic);
						// Only publishes the request; nothing here waits for a reply.
						EventBus.getDefault().post(req);
					}
				}

				break;
			default:
				break;
			}
		}
	};

	private boolean post_flag = true;// 防止数据快速频繁点击
	/**
	 * Grows by 1000 on each timer run and is reset to 0 by setTimer.
	 */
	private int time_num = 0;

	/**
	 * 用于计时的Task,一秒计数1s 功能：到两秒终止掉任务
	 * 
	 */
	public class TimeTask extends TimerTask
	{
		/**
		 * Runs on the Timer's own thread, not the main thread.
		 */
		@Override
		public void run()
		{
			// 每一秒加1000
			if (time_num > 2000)
			{// 两秒后初始化，清除在终止掉任务
				post_flag = true;
				task.cancel();
				timer.cancel();
			}
			time_num = time_num + 1000;
		}
	}

	/**
	 * Replaced on every setTimer call.
	 */
	private TimeTask task;
	private Timer timer;

	/**
	 * 设置计时器
	 */
	private void setTimer()
	{
		// The previous task and timer are stopped first, so only the newest task keeps counting
		// time_num.
		if (task != null)
		{
			task.cancel();
			timer.cancel();
		}
		time_num = 0;
		task = new TimeTask();
		timer = new Timer();
		// 一秒执行一次
		timer.schedule(task, 10, 1000);
	}

	/**
	 * Keeps the draft text in the application before the user opens the picker or the image
	 * browser.
	 */
	private void recordContent()
	{
		// 当前的内容添加到application内以便记录
		m_application.postContent = et_posting.getText().toString();
	}

	private CustomDialog dialog;

	/**
	 * Builds a new dialog on each call.
	 */
	private void cancelDialog()
	{
		dialog = new CustomDialog(this, R.style.cDialog);
		dialog.setContentView(R.layout.dialog_exit);

		Button bt_exit_determine = (Button) dialog.findViewById(R.id.bt_exit_determine);
		Button bt_exit_cancel = (Button) dialog.findViewById(R.id.bt_exit_cancel);
		bt_exit_determine.setText("退出");
		TextView tv_exit_dialogcontent = (TextView) dialog.findViewById(R.id.tv_exit_dialogcontent);
		tv_exit_dialogcontent.setText("退出此次编辑？");

		bt_exit_determine.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Exiting throws away the stored draft and chosen images, so the next visit starts
				// empty.
				m_application.clearPostContent();
				m_application.clearSysImgs();
				finish();
				Intent intent = new Intent();
				intent.putExtra("position", 1);
				intent.setClass(context, GroupActivity2.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		bt_exit_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancel only closes the dialog and the draft stays.
				dialog.cancel();
			}
		});
		if (dialog != null)
		{
			// The dialog is shown only when it was built on this activity's context, which the
			// dialog wraps in its theme.
			if (((ContextWrapper) dialog.getContext()).getBaseContext().equals(context))
			{
				dialog.show();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (bundle != null)
		{
			// Puts back the text that onSaveInstanceState stored under "date".
			String str = bundle.getString("date");
			if (Utils.isNotEmpty(str) && et_posting != null)
			{
				et_posting.setText(str);
			}
		}
		// The grid list is rebuilt from the application on every resume, so picker results show
		// up: two chosen images give ["a", "b", ""].
		adapter.getImagelist().clear();
		if (!m_application.getSysImgsChoosed().isEmpty())
		{
			for (String path : m_application.getSysImgsChoosed())
			{
				adapter.getImagelist().add(path);
			}
		}
		// The trailing empty string is the "add image" cell; the click listener treats the last
		// position as this cell, and filterPhotos drops it before sending.
		adapter.getImagelist().add("");
		// Attaching the adapter again makes the grid redraw with the rebuilt list.
		gv_posting.setAdapter(adapter);
	}

	/**
	 * 用于监听返回的物理键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			post_flag = true;// 防止timeTask一直让 post_flag为false
			// Same empty-draft rule as the cancel button in the title bar.
			if (m_application.getSysImgsChoosed().isEmpty() && TextUtils.isEmpty(et_posting.getText()))
			{
				Intent intent = new Intent();
				intent.putExtra("position", 1);
				intent.setClass(context, GroupActivity2.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			else
			{
				cancelDialog();
				// The key is consumed so the screen stays open behind the confirmation.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * EventBus calls this on the main thread. Messages containing failure, error, timeout or
	 * slow-connection words make the dialog cancelable; other messages keep it open until a later
	 * message replaces it.
	 */
	public void onEventMainThread(EventUpLoadDialog res)
	{
		if (updialog == null)
		{
			updialog = new UpLoadDialog(context);
		}
		if (res.getText().contains("失败") || res.getText().contains("错误")
				|| res.getText().contains("超时") || res.getText().contains("连接慢"))
		{
			updialog.setCancelable(true);
		}
		else
		{
			updialog.setCancelable(false);
		}
		updialog.setText(res.getText());
		updialog.show();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (updialog != null)
		{
			updialog.cancel();
		}
		// Clears the chosen images so they do not carry over to the next post.
		m_application.clearSysImgs();
	}

	/**
	 * 查看大图或选择图片
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			recordContent();
			// The last position is always the empty add cell that onResume appends.
			if (position == adapter.getImagelist().size() - 1)
			{
				// 多图选择
				startSelectorActivity();
			}
			else
			{
				Intent intent = new Intent();
				// NO_HISTORY keeps the browser out of the back stack once the user leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtra("position", position);
				intent.setClass(context, ClassRingImageBrowserActivity.class);
				startActivity(intent);
			}
		}
	};

	/**
	 * 多图选择
	 */
	private void startSelectorActivity()
	{
		int selectedMode = MultiImageSelectorActivity.MODE_MULTI;
		// Matches the nine-photo limit checked before posting.
		int maxNum = 9;
		Intent intent = new Intent(context, MultiImageSelectorActivity.class);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);//显示照相机
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, maxNum);//可以选择的图片数量
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, selectedMode);//模式（单选或者多选）
		// 默认选择
		if (adapter.getImagelist() != null && adapter.getImagelist().size() > 0)
		{
			imageList.clear();
			for (String p : adapter.getImagelist())
			{
				if (Utils.isNotEmpty(p))
				{
					imageList.add(p);
				}
			}
			intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, imageList);
		}
		// Request code 2 is the value onActivityResult checks for.
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the chosen images as they were.
		if (requestCode == 2 && resultCode == RESULT_OK)
		{
			// Replaces the chosen images in the application with the picker result; onResume,
			// which runs after this, copies them into the grid.
			m_application.clearSysImgs();
			imageList = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
			for (String p : imageList)
			{
				m_application.addSysImg(p);
			}
		}
	}

	/**
	 * Returns a new list and leaves the input unchanged; an empty input gives an empty list.
	 */
	private List<String> filterPhotos(List<String> imageList)
	{
		List<String> photos = new ArrayList<String>();
		for (String str : imageList)
		{
			if (str != null && !"".equals(str))
			{
				photos.add(str);
			}
		}
		return photos;
	}
}
