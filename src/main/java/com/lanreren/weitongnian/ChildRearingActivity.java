/*
 * Shows a paged childcare encyclopedia list that can be refreshed from the top and extended from
 * the bottom. loadPage builds the list request and hands the reply to ChildRearingListListener
 * along with the page number, so the listener can tell a first page from an appended one.
 * ChildRearingRefreshListener drives the pulls and ChildRearingErrorListener handles failures.
 * Tapping an item opens it in FoundWebviewActivity, and analytics page tracking runs between
 * onResume and onPause.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.adapter.FoundAdapter;
import com.lanreren.weitongnian.javabean.FoundData;
import com.lanreren.weitongnian.util.UrlUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tianwan.app.weitongnian.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChildRearingActivity extends BaseActivity2 implements
		AdapterView.OnItemClickListener {

	PullToRefreshListView listView;

	View loadingView, coverView;

	FoundAdapter adapter;

	/**
	 * Id cursor sent for pages after the first.
	 */
	int lastId;

	List<FoundData> items = new ArrayList<FoundData>();

	/**
	 * Set when an appended page comes back empty; a pull-up then only shows the no-more state.
	 */
	boolean noMoreRecords=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found_pager);
		setTextById(R.id.title, "育儿百科");
		initViews();
		initList();
		loadPage(1);
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.found_list);
		loadingView = findViewById(R.id.found_pager_list_result_loading);
		coverView = findViewById(R.id.found_pager_list_result_cover);
	}

	private void initList() {
		listView.getRefreshableView().setDividerHeight(8);
		listView.setOnItemClickListener(this);
		adapter = new FoundAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");
		listView.setOnRefreshListener(new ChildRearingRefreshListener(this));
	}

	/**
	 * Page 1 sends id 0 and any later page sends lastId, always with type 0 and limit 10. For
	 * example, page 2 with lastId 57 sends id=57. The request goes through the shared
	 * MainActivity.requestQueue rather than a queue of its own.
	 */
	final void loadPage(int page) {

		JsonObjectRequest request = new JsonObjectRequest(UrlUtils
				.getHttpUrl("/encyclopeida/list", new String[] { "type", "id",
						"limit" },
						new String[] { "0", page == 1 ? "0"
								: String.valueOf(lastId), "10" }), null,
				new ChildRearingListListener(this, this, page),
				new ChildRearingErrorListener(this, this));
		MainActivity.requestQueue.add(request);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, FoundWebviewActivity.class);
		// The tapped position is reduced by one before indexing items, so a tap at position 1
		// opens items.get(0).
		intent.putExtra("list", items.get(position - 1));
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("育儿百科");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page before pausing the session, which is the reverse of the order used in
		// onResume.
		MobclickAgent.onPageEnd("育儿百科");
		MobclickAgent.onPause(this);
	}
}
