/*
 * Shows a paged notice list that reloads when pulled down and loads more when pulled up. Each
 * request result is posted to mHandler, tagged with NOTICE_HEADREFRESH or NOTICE_FOOTREFRESH. The
 * handler ends the matching refresh, merges the parsed notices into mList and the adapter, and
 * moves miPagenum. The first page loads in onCreate. Tapping a notice hands its bean to
 * InformDetailsActivity through a static field before starting it.
 */
package com.ixnonix.actvity.educationCard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixnonix.adapter.InformsAdapter;
import com.ixnonix.bean.InformsJykBean;
import com.ixnonix.main.activity.BaseActivity;
import com.ixnonix.utils.BaseConfig;
import com.ixnonix.utils.ParseJson;
import com.ixnonix.utils.StaticData;
import com.ixnonix.utils.Utf8StringRequest;
import com.ixnonix.view.PullToRefreshView;
import com.renrentong.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformActivity extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	
	private PullToRefreshView mRefreshView;
	/**
	 * These values travel as Message.what, so the handler knows whether a response answers a
	 * reload or a load-more.
	 */
	final int NOTICE_HEADREFRESH=0;
	final int NOTICE_FOOTREFRESH=1;
	/**
	 * The next page to request. For example: page 1 loads, the head handler clears the list and
	 * sets this to 2, a pull-up requests page 2, and its response sets this to 3.
	 */
	int miPagenum=1;
	
	private ListView infirms_jyk;
	
	private InformsAdapter mAdapter;
	/**
	 * This single list is shared by the adapter and the item click, so a list position indexes it
	 * directly.
	 */
	private List<InformsJykBean> mList=new ArrayList<InformsJykBean>();
	
	InformsJykBean mBean;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		
		// All three URL builders use the same fixed idNumber; only currPage changes between
		// requests.
		String url = StaticData.BASE_URL + BaseConfig.NOTICE_IP+"?idNumber="+"110101199001010000"+"&currPage="+miPagenum;
    	getNoticeRequest(NOTICE_HEADREFRESH,url);
		
	}
	
	
	private void initView(){
		SetBodyView(R.layout.activity_jyk_informs, "通知",false);
		SetHeadLeftText("");
    	SetOnClickHeadLeft(this);
    	
    	mRefreshView=(PullToRefreshView) findViewById(R.id.pull_refresh_notis);
    	mRefreshView.setOnHeaderRefreshListener(this);
    	mRefreshView.setOnFooterRefreshListener(this);
    	
    	infirms_jyk=(ListView) findViewById(R.id.infirms_jyk);
    	mAdapter=new InformsAdapter(mList);
    	infirms_jyk.setAdapter(mAdapter);
    	
    	infirms_jyk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// InformDetailsActivity reads this static field in its initView, so it is set
				// before the activity is started.
				InformDetailsActivity.mBean=mList.get(position);
				
				startActivity(new Intent(InformActivity.this,InformDetailsActivity.class));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:// 返回键
			finish();
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * 
	 获取通知列表请求
	 */
	public void getNoticeRequest(final int iRefreshType,String strUrl) {

		BaseConfig.showDialog(context);
		Utf8StringRequest mStringRequest = new Utf8StringRequest(strUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The raw body is passed on as obj; parsing waits until the handler runs.
						Message message=Message.obtain();
						message.what=iRefreshType;
						message.obj=response;
						// The handler was created on the activity's thread, so list and view
						// updates happen there rather than in the network callback.
						mHandler.sendMessage(message);
						
						BaseConfig.cancelDialog();
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("setmListRequest-------------", error.getMessage(), error);
						// An empty message ends the header or footer refresh, so the user can pull again.
						mHandler.sendEmptyMessage(iRefreshType);
						BaseConfig.cancelDialog();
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
	

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The answer is parsed once; null when there is no body or it does not parse.
			List<InformsJykBean> notices = msg.obj == null ? null : ParseJson.getNotices((String) msg.obj);
			switch (msg.what) {
			case NOTICE_HEADREFRESH:
				mRefreshView.onHeaderRefreshComplete();
				if(msg.obj!=null){
					if(notices!=null){
						
						// Only a page-1 answer clears the list and moves the page to 2; further
						// pages are appended.
						if(miPagenum==1){			
							mList.clear();
							miPagenum++;
						}
						mList.addAll(notices);
						
						mAdapter.setmList(mList);
						mAdapter.notifyDataSetChanged();
						
						// The empty view follows the size of this page alone, not the total list.
						if(notices.size()==0){
							findViewById(R.id.rl_moren).setVisibility(View.VISIBLE);
						}else{
							findViewById(R.id.rl_moren).setVisibility(View.GONE);
						}
						
					}
					// A page shorter than 15 items is taken as the last, so pull-up loading is
					// turned off. For example, 9 notices turn it off and 15 leave it on.
					if(notices!=null&&notices.size()<15){
						mRefreshView.setEnablePullLoadMoreDataStatus(false);
					}
					
				}
				break;
			case NOTICE_FOOTREFRESH:
				mRefreshView.onFooterRefreshComplete();
				if(msg.obj!=null){
					if(notices!=null){
						mList.addAll(notices);
						mAdapter.setmList(mList);
						mAdapter.notifyDataSetChanged();
					}
					// The page moves on whenever a body arrived, whether or not it parsed into
					// notices.
					miPagenum++;
					if(notices!=null&&notices.size()<15){
						mRefreshView.setEnablePullLoadMoreDataStatus(false);
					}
				}
				
				break;
				
			}
		}

	};


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// miPagenum has already been moved past the pages loaded so far, so this asks for the next
		// one.
		String url = StaticData.BASE_URL + BaseConfig.NOTICE_IP+"?idNumber="+"110101199001010000"+"&currPage="+miPagenum;
    	getNoticeRequest(NOTICE_FOOTREFRESH,url);
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The page is reset before the request, so the head handler sees page 1 and clears the old
		// list.
		miPagenum=1;
		// A reload starts from page 1 again, so pulling up may load the later pages once more.
		view.setEnablePullLoadMoreDataStatus(true);
		String url = StaticData.BASE_URL + BaseConfig.NOTICE_IP+"?idNumber="+"110101199001010000"+"&currPage="+miPagenum;
    	getNoticeRequest(NOTICE_HEADREFRESH,url);
	}
	
}
