/*
 * Shows a paged, pull-to-refresh list of notices for the current user, fetched from
 * /message/get_bypage_sysNotice. onCreate restores the static MainActivity.currentUser when the
 * activity is rebuilt from saved state, builds the list in initViews and then asks for the first
 * page. The refresh listener and the response listener are both handed this activity. Each request
 * reads the user's ids and token from MainActivity.currentUser at the moment it is built, so that
 * user must be set before onCreate runs. A NewNotificationActivity that returns RESULT_FIRST_USER
 * triggers a reload of the first page.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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
import com.zhaojin.activity.BaseActivity;

import java.util.ArrayList;

public class NewsActivity extends BaseActivity  implements AdapterView.OnItemClickListener{
	
	TeacherNotifyAdapter adapter;
	PullToRefreshListView newsList;
	int currentPage;
	/**
	 * Page number sent for any load other than a refresh. It starts at 2 because page 1 is always
	 * fetched by operation 1.
	 */
	int nextPage=2;
	private int pageSize=10;
	
	/**
	 * Backing list shared by reference with the adapter, so edits here appear once
	 * notifyDataSetChanged is called.
	 */
	ArrayList<NotifyData> notifyList=new ArrayList<NotifyData>();
	
	View resultCover;
	View loadingCover;
	
	private RequestQueue requestQueue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		requestQueue = Volley.newRequestQueue(this);
		setTitle(R.id.title, "我的消息");
		// The user was put in the bundle by onSaveInstanceState. Restoring it first keeps the
		// getType() call below working when the activity is rebuilt from saved state.
		if( savedInstanceState != null ) {
			MainActivity.currentUser=(ParentUser)savedInstanceState.getSerializable("user");
		}
		// Only users of type 2 see the new-notice button; initViews hides it for the others.
		if(MainActivity.currentUser.getType()==2){
			findViewById(R.id.new_notify).setVisibility(View.VISIBLE);
		}
		initViews();
		
		loadingCover.setVisibility(View.VISIBLE);
		loadPage(1);
	}
	
	private void initViews() {
		if(MainActivity.currentUser.getType()!=2){
			findViewById(R.id.new_notify).setVisibility(View.GONE);
		}
		resultCover = findViewById(R.id.notification_result_cover);
		loadingCover = findViewById(R.id.notification_loading_cover);
		adapter=new TeacherNotifyAdapter(NewsActivity.this, notifyList, requestQueue, 3);
		newsList=(PullToRefreshListView) findViewById(R.id.news_list);
		
		// BOTH enables pull-down to refresh and pull-up to load more. The proxy calls with (true,
		// false) set the header labels, and those with (false, true) set the footer labels.
		newsList.setMode(PullToRefreshBase.Mode.BOTH);
		newsList.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		newsList.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		
		newsList.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		newsList.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		
		newsList.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");
		newsList.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");
		newsList.setAdapter(adapter);
		newsList.setOnItemClickListener(this);
		newsList.getRefreshableView().setDividerHeight(0);
		newsList.setOnRefreshListener(new NewsRefreshListener(NewsActivity.this));
	}

	/**
	 * Operation 1 asks for page 1 with pageSize rows, and any other value asks for nextPage. The
	 * response listener is given the same operation value.
	 */
	final void loadPage(final int operation) {
		JsonObjectRequest loadRequest=new JsonObjectRequest(UrlUtils.getHttpUrl("/message/get_bypage_sysNotice", 
				new String[] { "uid", "token", "classId", "unitId","limit","page","termCode" },
				new String[] { MainActivity.currentUser.getUid(),
				MainActivity.currentUser.getToken(),
				MainActivity.currentUser.getClassId(),MainActivity.currentUser.getUnitId(),String.valueOf(pageSize),
				operation==1?"1":String.valueOf(nextPage),
				MainActivity.currentUser.getTermCode()}),
				null,new NewsListResponseListener(NewsActivity.this, this,operation) , new VolleyErrorListoner(NewsActivity.this));
		requestQueue.add(loadRequest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header row, so item positions start at 1
		int pos=position-1;
		Intent intent=new Intent(this, NotifyInfoActivity.class);
		intent.putExtra("data", notifyList.get(pos));
		intent.putExtra("type", 3);
		startActivity(intent);
		
		// A read state of 0 counts as unread here. It is flipped to 1 in the local list only, no
		// request is sent, and the adapter redraws the row.
		if(notifyList.get(pos).getReadState()==0){
			notifyList.get(pos).setReadState(1);
			adapter.notifyDataSetChanged();
		}
	}
	public void newNotify(View v){
		Intent intent=new Intent(this, NewNotificationActivity.class);
		startActivityForResult(intent, 5);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either request code 5 (from newNotify) or request code 4, when it comes back with
		// RESULT_FIRST_USER, reloads from page 1.
		if(requestCode==5&&resultCode==BaseActivity.RESULT_FIRST_USER){
			loadPage(1);
		}else if(requestCode==4&&resultCode==BaseActivity.RESULT_FIRST_USER){
			loadPage(1);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("user", MainActivity.currentUser);
	}


}
