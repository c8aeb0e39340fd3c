/*
 * Shows the class contact list in a pull-to-refresh list view and opens a detail screen for a
 * tapped contact. onCreate creates a Volley queue and sets up the list, its adapter over the
 * contacts field and the two covers. It then calls loadParents. loadParents and loadTeachers each
 * send a request built from the current user's uid and token, and pass the response to a listener
 * that is given this activity; errors go to VolleyErrorListoner. Clicks read the same contacts
 * list the adapter was built on.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.ContactListAdapter;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tianwan.app.weitongnian.R;

import java.util.ArrayList;

public class ContactActivity extends BaseActivity2 implements
		AdapterView.OnItemClickListener {
	/**
	 * Created once in onCreate; both load methods add their requests to this queue.
	 */
	private com.android.volley.RequestQueue requestQueue;
	LinearLayout loadingCover;
	LinearLayout resultCover;
	PullToRefreshListView contactListView;
	ContactListAdapter contactAdapter;
	/**
	 * Passed to the adapter in initViews and read by onItemClick, so row positions and list
	 * indexes refer to this one instance.
	 */
	ArrayList<ContactData> contacts = new ArrayList<ContactData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_contact);

		requestQueue = Volley.newRequestQueue(this);

		setTextById(R.id.title, "通讯录");

		// The views and the adapter are set up before the first request is queued.
		initViews();
		loadParents();

	}

	private void initViews() {
		contactAdapter = new ContactListAdapter(this, contacts);

		contactListView = (PullToRefreshListView) this
				.findViewById(R.id.contact_list);

		// Only a pull from the top of the list starts a refresh, which ContactRefreshListener
		// handles.
		contactListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		contactListView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		contactListView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
		contactListView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");

		contactListView.setAdapter(contactAdapter);
		contactListView.setOnItemClickListener(this);
		contactListView
				.setOnRefreshListener(new ContactRefreshListener(this));

		resultCover = (LinearLayout) this
				.findViewById(R.id.contact_list_result_cover);
		loadingCover = (LinearLayout) this
				.findViewById(R.id.contact_list_loading_cover);
		resultCover.setVisibility(View.GONE);

	}

	/***
	 * 获取所有家长
	 */
	final void loadParents() {

		// 加载家长列表
		String recentApiUrl = UrlUtils.getHttpUrl("/class/parents", new String[] {
				"uid", "token", "termCode" }, new String[] {
				MainActivity.currentUser.getUid(),
				MainActivity.currentUser.getToken(),
				MainActivity.currentUser.getTermCode()});

		// A null body makes Volley send this as a GET, with the parameters in the URL.
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				recentApiUrl, null, new ContactListListener(this, this),
				new VolleyErrorListoner(this));

		requestQueue.add(jsObjRequest);
		
	}

	/***
	 * 获取所有老师
	 */
	protected void loadTeachers() {
		
		// Teachers are fetched by classId, while parents are fetched by termCode.
		String recentApiUrl = UrlUtils.getHttpUrl(
				"/class/teachers",
				new String[] { "uid", "token", "classId" },
				new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(),
						MainActivity.currentUser.getClassId()});

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				recentApiUrl, null,
				new ContactRealnameListener(this, this),
				new VolleyErrorListoner(this));

		requestQueue.add(jsObjRequest);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ContactInfoActivity.class);
		// Positions count the pull-to-refresh header as row 0, so tapping the first contact gives
		// position 1 and list index 0.
		intent.putExtra("data", contacts.get(position-1));
		this.startActivity(intent);
	}

}
