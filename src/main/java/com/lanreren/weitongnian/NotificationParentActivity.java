/*
 * Lists notices for the current user with pull-down refresh and pull-up loading, fetched from
 * /notification/list by an id cursor rather than a page number. onCreate sets up the toolbar,
 * restores the static MainActivity.currentUser after recreation, builds the list, requests the
 * first batch and logs an analytics event with the school and class names. Tapping a row opens
 * NotifyInfoActivity; if the row is unread, it is also marked read locally and on the server
 * through markAsRead. The request queue created in onCreate is stopped in onDestroy, after which
 * it dispatches no further queued requests.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.TeacherNotifyAdapter;
import com.lanreren.weitongnian.javabean.NotifyData;
import com.lanreren.weitongnian.javabean.ParentUser;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tianwan.app.weitongnian.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationParentActivity extends BaseActivity2 implements AdapterView.OnItemClickListener{
	
	TeacherNotifyAdapter adapter;
	PullToRefreshListView notifyListView;
	/**
	 * Cursor sent as "id" when loading more; a refresh sends 0 instead. This class only reads it.
	 */
	int lastId=0;
	private int pageSize=10;
	
	ArrayList<NotifyData> notifyList=new ArrayList<NotifyData>();
	
	View resultCover;
	View loadingCover;
	
	boolean noMoreRecords=false;
	
	private RequestQueue requestQueue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_list);
		requestQueue = Volley.newRequestQueue(this);
		toolbar=(Toolbar) findViewById(R.id.include);
		toolbar.setTitle("通知公告");
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setNavigationIcon(R.drawable.last);
		setSupportActionBar(toolbar);
		initToolbarBack();

		
		// Must come before loadList and the analytics block, because both read fields of
		// MainActivity.currentUser.
		if( savedInstanceState != null ) {
			MainActivity.currentUser=(ParentUser)savedInstanceState.getSerializable("user");
		}
		initViews();
		loadingCover.setVisibility(View.VISIBLE);
		loadList(1);
		// 集成统计
		HashMap<String, String> hashMap=new HashMap<>();
		hashMap.put("schoolName", MainActivity.currentUser.getSchoolName());
		hashMap.put("className", MainActivity.currentUser.getClassName());
		MobclickAgent.onEvent(NotificationParentActivity.this, "notification_list",hashMap);
	}
	
	private void initViews() {
		resultCover = findViewById(R.id.notification_result_cover);
		loadingCover = findViewById(R.id.notification_loading_cover);
		adapter=new TeacherNotifyAdapter(NotificationParentActivity.this, notifyList, requestQueue, 1);
		notifyListView=(PullToRefreshListView) findViewById(R.id.notification_list);
		notifyListView.setMode(PullToRefreshBase.Mode.BOTH);
		notifyListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		notifyListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		
		notifyListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		notifyListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		
		notifyListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");
		notifyListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");
		notifyListView.setAdapter(adapter);
		notifyListView.setOnItemClickListener(this);
		notifyListView.getRefreshableView().setDividerHeight(0);
		notifyListView.setOnRefreshListener(new NotificationRefreshListener(NotificationParentActivity.this));
	}

	/**
	 * Operation 1 sends id 0 to fetch a fresh first batch of pageSize rows, and other values send
	 * lastId. NotificationLoadListener receives the same operation value.
	 */
	final void loadList(final int operation) {
		
		JsonObjectRequest loadRequest=new JsonObjectRequest(UrlUtils.getHttpUrl("/notification/list", 
				new String[] { "uid", "token", "limit", "id", "termCode", "classId", "unitId" },
				new String[] { MainActivity.currentUser.getUid(),
				MainActivity.currentUser.getToken(),
				String.valueOf(pageSize),operation==1?"0":String.valueOf(lastId),
				MainActivity.currentUser.getTermCode(),MainActivity.currentUser.getClassId(),
				MainActivity.currentUser.getUnitId()}),
				null,new NotificationLoadListener(NotificationParentActivity.this, this,operation) , new VolleyErrorListoner(NotificationParentActivity.this));
		requestQueue.add(loadRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header row, so item positions start at 1
		int pos=position-1;
		Intent intent=new Intent(this, NotifyInfoActivity.class);
		intent.putExtra("data", notifyList.get(pos));
		startActivity(intent);
		
		// Here a read state of 1 means unread, the opposite of NewsActivity. The row is set to 0
		// locally first so the list updates at once, and then the server is told.
		if(notifyList.get(pos).getReadState()==1){
			notifyList.get(pos).setReadState(0);
			adapter.notifyDataSetChanged();
			markAsRead(notifyList.get(pos).getId());
		}
	}
	
	/**
	 * POSTs the notice id as "mid" to /notification/view, with all parameters in the URL and a
	 * null body. The reply goes to NotificationNoopListener, and failures go to
	 * VolleyErrorListoner.
	 */
	public void markAsRead(final int mid){
        String url=UrlUtils.getHttpUrl("/notification/view", 
        		new String[] { "uid", "token", "mid" },
        		new String[] { MainActivity.currentUser.getUid(),
        		MainActivity.currentUser.getToken(),String.valueOf(mid)});
 
        JsonObjectRequest request=new JsonObjectRequest(Request.Method.POST ,url,
        		null, new NotificationNoopListener(
        				NotificationParentActivity.this, this), new VolleyErrorListoner(
        						NotificationParentActivity.this));
		requestQueue.add(request);

	}
	
	public void newNotify(View v){
	    Intent intent=new Intent(this, NewNotificationActivity.class);
	    startActivityForResult(intent, 5);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 5 comes from newNotify. It, or code 4, reloads the first batch when
		// RESULT_FIRST_USER comes back.
		if(requestCode==5&&resultCode==RESULT_FIRST_USER){
			loadList(1);
		}else if(requestCode==4&&resultCode==RESULT_FIRST_USER){
			loadList(1);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("user", MainActivity.currentUser);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue ends the dispatch threads that Volley.newRequestQueue started in
		// onCreate, so they do not outlive the activity.
		requestQueue.stop();
	}


}
