/*
 * Lets the user pick which of their children is current. The list is the one held by the current
 * user's profile, so no loading happens and the loading cover is hidden at once. Picking a
 * different child updates the user's current position and child id, hands that id to SaveDate and
 * returns RESULT_FIRST_USER. Picking the current child, the back button or the title's back click
 * returns RESULT_CANCELED.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.ChildAdapter;
import com.lanreren.weitongnian.javabean.ParentUser;
import com.lanreren.weitongnian.util.SaveDate;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tianwan.app.weitongnian.R;

import java.util.ArrayList;
import java.util.List;

public class MyChildListActivity extends BaseActivity2 implements
		AdapterView.OnItemClickListener {

	private PullToRefreshListView listView;
	private LinearLayout resultCover;
	private LinearLayout loadingCover;
	private ChildAdapter adapter;
	private RequestQueue requestQueue;
	/**
	 * This initial list is replaced in onCreate by the profile's own list, which the adapter then
	 * wraps.
	 */
	private List<ParentUser.Child> children = new ArrayList<ParentUser.Child>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_childlist);
		children = MainActivity.currentUser.getProfile()
					.getChildList();
		// The queue is private to this screen and stopped in onDestroy; nothing in this class adds
		// requests to it.
		requestQueue = Volley
				.newRequestQueue(this);
		setTextById(R.id.title, "我的宝宝");
		initViews();
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.contact_list);
		listView.setOnItemClickListener(this);
		adapter = new ChildAdapter(this, children);
		listView.setAdapter(adapter);
		resultCover = (LinearLayout) findViewById(R.id.contact_list_result_cover);
		loadingCover = (LinearLayout) findViewById(R.id.contact_list_loading_cover);
		loadingCover.setVisibility(View.GONE);
		// An empty child list shows the result cover as the empty state; any child hides it.
		if(MainActivity.currentUser.getProfile().getChildList().size() < 1) resultCover.setVisibility(View.VISIBLE);
		else resultCover.setVisibility(View.GONE);;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list view counts its header row
		position -= 1;
		// Tapping the child that is already current changes nothing and reports RESULT_CANCELED.
		if (position == MainActivity.currentUser.getCurrentPosition()) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			// For example, with child 0 current, tapping the second row gives position 1, and
			// child 1's id becomes current in memory and in SaveDate.
			MainActivity.currentUser.setCurrentPosition(position);
			MainActivity.currentUser.setCurrentChild(children.get(position).getChildId());
			adapter.notifyDataSetChanged();
			SaveDate.getInstence(getApplication()).setChildId(children.get(position).getChildId());
			// RESULT_FIRST_USER tells the caller that the current child changed.
			setResult(RESULT_FIRST_USER);
			finish();
		}
	}
	
	@Override
	public void backClick(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		requestQueue.stop();
	}
}
