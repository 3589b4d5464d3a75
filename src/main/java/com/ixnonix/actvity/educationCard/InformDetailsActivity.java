/*
 * Shows one notice and reports it to the server as read. InformActivity must set the static mBean
 * before starting this activity. initView fills the title bar and three text views from mBean,
 * then sends a GET with the notice id.
 */
package com.ixnonix.actvity.educationCard;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cc.zuv.android.R;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.bean.InformsJykBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;

import java.util.HashMap;
import java.util.Map;

public class InformDetailsActivity extends BaseActivity implements View.OnClickListener{
	private TextView jyk_det_title;
	private TextView jyk_det_date;
	private TextView jyk_det_meg;
	
	/**
	 * Set by InformActivity before each start; initView reads it and has no fallback if it is
	 * null.
	 */
	public static InformsJykBean mBean;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		
	}

	private void initView(){
		// The layout comes from cc.zuv.android.R, while the view ids below use com.renrentong.R.
		SetBodyView(R.layout.activity_jyk_inform_details,mBean.getTitle(),false);
		SetHeadLeftText("");
    	SetOnClickHeadLeft(this);
		
    	jyk_det_title=(TextView) findViewById(com.renrentong.R.id.jyk_det_title);
    	jyk_det_date=(TextView) findViewById(com.renrentong.R.id.jyk_det_date);
    	jyk_det_meg=(TextView) findViewById(com.renrentong.R.id.jyk_det_meg);
    	
    	jyk_det_title.setText(mBean.getTitle());
    	jyk_det_date.setText(mBean.getDate());
    	jyk_det_meg.setText(mBean.getMeg());
    	
    	// The notice is identified to the server only by its id in the nid parameter.
    	String url = StaticData.BASE_URL + BaseConfig.NOTICE_UPDATE_IP+"?nid="+mBean.getId();
    	updateNoticeRequest(url);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.renrentong.R.id.tv_left:// 返回键
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 通知 详情页通知已读请求
	 */
	public void updateNoticeRequest(String strUrl) {

		// The dialog is shown for the read request and closed in both callbacks.
		BaseConfig.showDialog(this);

		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// A status of "0" from ParseJson.Successfully is treated as success, and
						// is only logged; the screen does not change either way.
						if(ParseJson.Successfully(response).equals("0")){
							System.out.println("************通知updateNoticeRequest*****************"+"已读");
						}
						BaseConfig.cancelDialog();
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(),
								error);
						BaseConfig.cancelDialog();
					}
				}) {
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				// Same headers as the list request: JSON accepted, and the token appended directly
				// to the word Token.
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Authorization", "Token" + StaticData.token);
				return headers;
			}
		};

		queue.add(mStringRequest);
		queue.start();
	}

	
}
