/*
 * Shows the class's children as a list that refreshes on a downward pull, backed by
 * BookTeacherContactAdapter over the contacts list. onCreate builds the views and calls
 * loadChildren at once. That method requests /members/get_childs for the current user's unit,
 * class and term, with ChildListLoadListener handling the reply and ChildListRefreshListener
 * handling pulls. Results from screens opened from the list update the entry at the adapter's
 * selected position in place.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.BookTeacherContactAdapter;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tianwan.app.weitongnian.R;

import java.util.ArrayList;

public class ChildListActivity extends BaseActivity2 {
	PullToRefreshListView contactListView;
	BookTeacherContactAdapter adapter;
	private RequestQueue requestQueue;
	/**
	 * Passed to the adapter as the same object, so edits made here show after
	 * notifyDataSetChanged.
	 */
	ArrayList<ContactData> contacts = new ArrayList<ContactData>();
	LinearLayout resultCover, loadingCover;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_childlist);
		requestQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, "小本子");
		initViews();
		loadChildren();
	}

	private void initViews() {
		adapter = new BookTeacherContactAdapter(this, contacts);
		contactListView = (PullToRefreshListView) findViewById(R.id.contact_list);
		contactListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		contactListView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		contactListView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新...");
		contactListView.getLoadingLayoutProxy().setReleaseLabel("松开刷新");
		contactListView.setAdapter(adapter);
		contactListView
				.setOnRefreshListener(new ChildListRefreshListener(this));
		resultCover = (LinearLayout) findViewById(R.id.contact_list_result_cover);
		loadingCover = (LinearLayout) findViewById(R.id.contact_list_loading_cover);
		// The result cover is hidden before the first load.
		resultCover.setVisibility(View.GONE);
	}

	final void loadChildren() {
		// A null body makes Volley send a GET. All five query values come from
		// MainActivity.currentUser and are paired with the names by position.
		JsonObjectRequest request = new JsonObjectRequest(
				UrlUtils.getHttpsUrl("/members/get_childs", new String[] { "uid",
						"token", "unitId", "classId", "termCode" },
						new String[] { MainActivity.currentUser.getUid(),
								MainActivity.currentUser.getToken(),
								MainActivity.currentUser.getUnitId(),
								MainActivity.currentUser.getClassId(),
								MainActivity.currentUser.getTermCode() }),
				null, new ChildListLoadListener(this, this),
				new VolleyErrorListoner(this) {
					@Override
					public void onError(VolleyError error) {
						// On failure, both the initial loading cover and any pull-to-refresh
						// spinner are cleared, so the screen does not stay in a loading state.
						loadingCover.setVisibility(View.GONE);
						contactListView.onRefreshComplete();
					}
				});
		requestQueue.add(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 sets the selected child's book state to 1 only when the result code is
		// also 1. Request code 2 clears the unread count whatever the result. The adapter is
		// refreshed for every request code.
		switch (requestCode) {
		case 1:
			if (resultCode == 1) {
				contacts.get(adapter.getSelectedPosition()).setBookState(1);
			}
			break;
		case 2:
			contacts.get(adapter.getSelectedPosition()).setUnRead(0);
			break;
		}
		adapter.notifyDataSetChanged();
	}
}
