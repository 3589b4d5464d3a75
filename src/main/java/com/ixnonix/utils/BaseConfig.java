/*
 * Builds request URLs from StaticData.BASE_URL and the path constants, and runs three shared GET
 * requests. Each request goes through send, which shows a loading dialog, adds the request with
 * JSON and token headers and starts the queue. parse reads the reply with Gson. A network failure
 * or a parse failure closes the dialog and shows a toast. A good reply is handed to the caller by
 * casting the context, so each method must be called from the matching activity.
 */
package com.ixnonix.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixnonix.actvity.CodeActivity;
import com.ixnonix.actvity.GameActivity;
import com.ixnonix.bean.CodeBean;
import com.ixnonix.bean.GroupFlowerBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器路径（拼在 StaticData.BASE_URL 之后）、加载对话框和几个共用请求。
 */
public class BaseConfig {
	public static final String INVITE_CODE_IP = "api/invite";// 邀请码验证
	public static final String GROWTH_IP = "api/growth";// 成长值
	public static final String GROWTH_EXCHANGE_IP = "api/growth/exchange";// 成长值兑换话费
	public static final String NOTICE_IP = "api/notices";// 通知列表
	public static final String NOTICE_UPDATE_IP = "api/notice/read";// 通知已读
	public static final String INFO_STUDENT_IP = "api/info/student";// 学生基本信息
	public static final String INFO_TEACHER_IP = "api/info/teacher";// 老师基本信息
	public static final String EDUCATION_STUDENT_IP = "api/education/student";// 学生补充信息
	public static final String EDUCATION_TEACHER_IP = "api/education/teacher";// 老师补充信息
	public static final String SUBJECTS_IP = "api/subjects";// 科目
	public static final String GET_SCHOOL_IP = "api/schools";// 某城市区域的学校
	public static final String EDU_SCHOOLS_IP = "api/edu/schools";// 教育局的学校列表
	public static final String TOPICS_IP = "api/topics";// 班级圈帖子
	public static final String ANNOUNCEMENTS_IP = "api/announcements";// 公告

	/**
	 * Stays null until setSchoolListURL runs, and keeps the BASE_URL of that moment even if it
	 * changes later.
	 */
	private static String schoolListURL;
	/**
	 * Shared by all screens. showDialog replaces it and cancelDialog clears it, so only the most
	 * recent dialog is ever closed.
	 */
	private static ProgressDialog progressDialog;
	private static final Gson gson = new Gson();

	public static void setSchoolListURL() {
		schoolListURL = StaticData.BASE_URL + EDU_SCHOOLS_IP;
	}

	public static String getSchoolListURL() {
		return schoolListURL;
	}

	/** 显示加载对话框，替换之前的一个 */
	public static void showDialog(Context context) {
		cancelDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("加载中...");
		progressDialog.show();
	}

	public static void cancelDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when the dialog is already hidden, so the old dialog and its context are
		// not kept.
		progressDialog = null;
	}

	/** 验证邀请码，结果交给 CodeActivity.setCodeBean */
	public static void setVerificateInviCodeRequest(final Context context, RequestQueue queue,
			String code) {
		String url;
		try {
			// The code is URL-encoded so that spaces or & in it cannot break the query string.
			// UTF-8 is always supported, so the catch cannot be reached.
			url = StaticData.BASE_URL + INVITE_CODE_IP + "?code=" + URLEncoder.encode(code, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		send(context, queue, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				CodeBean bean = parse(context, response, CodeBean.class);
				// A null bean means parse has already closed the dialog and shown the toast.
				if (bean != null) {
					((CodeActivity) context).setCodeBean(bean);
				}
			}
		});
	}

	/** 查询成长值，结果交给 GameActivity.setPoint */
	public static void getTeacherActivityNum(final Context context, RequestQueue queue) {
		send(context, queue, StaticData.BASE_URL + GROWTH_IP, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				GroupFlowerBean bean = parse(context, response, GroupFlowerBean.class);
				if (bean != null) {
					BaseConfig.cancelDialog();
					((GameActivity) context).setPoint(bean);
				}
			}
		});
	}

	/** 用成长值兑换 yuan 元话费（每元 10 点），结果交给 GameActivity.setExchange */
	public static void setTeacherActivityNum(final Context context, RequestQueue queue,
			final long yuan, Integer point) {
		// yuan goes straight into the query; the points passed to setExchange are yuan × 10, so 5
		// yuan reports 50.
		send(context, queue, StaticData.BASE_URL + GROWTH_EXCHANGE_IP + "?yuan=" + yuan,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						GroupFlowerBean bean = parse(context, response, GroupFlowerBean.class);
						if (bean != null) {
							BaseConfig.cancelDialog();
							((GameActivity) context).setExchange(bean, (int) yuan * 10);
						}
					}
				});
	}

	/** 应答解析失败时按请求失败处理，返回 null */
	private static <T> T parse(Context context, String response, Class<T> cls) {
		T bean = null;
		try {
			// Gson returns null for an empty reply and throws a JsonParseException subtype for bad
			// JSON; both end as a failed request.
			bean = gson.fromJson(response, cls);
		} catch (JsonParseException e) {
			Log.e("BaseConfig", "parse failed: " + response, e);
		}
		if (bean == null) {
			failed(context);
		}
		return bean;
	}

	/**
	 * Closes any dialog and shows the retry toast. It handles both network errors and replies that
	 * cannot be parsed.
	 */
	private static void failed(Context context) {
		cancelDialog();
		Toast.makeText(context, "请求失败,请重试！", Toast.LENGTH_SHORT).show();
	}

	private static void send(final Context context, RequestQueue queue, String url,
			Response.Listener<String> listener) {
		// The dialog opens before the request is queued and replaces any dialog already shown.
		showDialog(context);
		Utf8StringRequest request = new Utf8StringRequest(url, listener,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("BaseConfig", String.valueOf(error.getMessage()), error);
						failed(context);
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
		queue.add(request);
		queue.start();
	}
}
