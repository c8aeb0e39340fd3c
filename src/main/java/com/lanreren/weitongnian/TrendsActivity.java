/*
 * Lists school news items in a pull-to-refresh list and opens a detail screen for the item the
 * user taps. Pulling down calls loadDynamics(1), which asks for items from id 0. Pulling up passes
 * another type and asks from lastId, limit items per page. Responses go to a TrendsLoadListener
 * built with this activity and the load type. dynamics is the same list the adapter was given.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.SchoolVideoAdapter;
import com.lanreren.weitongnian.javabean.SchoolDynamicItem;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tianwan.app.weitongnian.R;

import java.util.ArrayList;

public class TrendsActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {
	PullToRefreshListView listView;
	private RequestQueue requestQueue;
	SchoolVideoAdapter adapter;
	View resultCover;
	View loadingCover;
	/**
	 * Page size sent as the "limit" value on every request.
	 */
	private int limit = 10;
	/**
	 * Sent as the "id" value for load-more requests; refreshes send "0" instead.
	 */
	int lastId = 0;
	boolean loading = false;
	/**
	 * Backing list shared with the adapter. List-view position p maps to index p - 1 here.
	 */
	ArrayList<SchoolDynamicItem> dynamics = new ArrayList<SchoolDynamicItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trends);
		requestQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, "校园动态");
		initList();
		loadDynamics(1);
	}

	private void initList() {
		resultCover = findViewById(R.id.trends_result_cover);
		loadingCover = findViewById(R.id.loading_cover);
		// Made visible before the first load is issued in onCreate.
		loadingCover.setVisibility(View.VISIBLE);
		adapter = new SchoolVideoAdapter(this, dynamics);
		listView = (PullToRefreshListView) findViewById(R.id.trends_list);
		// BOTH enables pull-down and pull-up. The label proxies below target the start layout
		// (true, false) and the end layout (false, true) separately.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置下拉刷新文本
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		// 设置正在刷新文本
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		// 设置释放刷新文本
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// getRefreshableView returns the inner ListView, and the divider is set on that view.
		listView.getRefreshableView().setDividerHeight(0);

		// Pull gestures go to a TrendsRefreshListener holding this activity.
		listView.setOnRefreshListener(new TrendsRefreshListener(this));
	}

	/**
	 * 加载数据
	 * 
	 * @param loadType
	 *            1：下拉刷新，其他值：上拉加载更多
	 */
	final void loadDynamics(final int loadType) {
		// The five keys and values are paired by order. For example, loadType 1 sends id "0",
		// while loadType 2 with lastId 57 sends "57"; limit is "10" either way.
		// MainActivity.currentUser must be set before this runs.
		JsonObjectRequest request = new JsonObjectRequest(
				UrlUtils.getHttpUrl(
						"/school/dynamic",
						new String[] { "uid", "token", "unitId", "id", "limit" },
						new String[] { MainActivity.currentUser.getUid(),
								MainActivity.currentUser.getToken(),
								MainActivity.currentUser.getUnitId(),
								loadType == 1 ? "0" : String.valueOf(lastId),
								String.valueOf(limit) }), null,
				new TrendsLoadListener(this, this, loadType),
				new VolleyErrorListoner(this));
		requestQueue.add(request);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is the pull-to-refresh header, so tapping the first item gives position 1, which
		// reads dynamics.get(0).
		Intent intent = null;
		// 下拉刷新的点击事件号为0
		if (dynamics.get(position - 1).getFlag() == 1) {
			// Flag 1 opens the video screen; every other flag value opens the no-video screen.
			intent = new Intent(TrendsActivity.this, TrendsVideoActivity.class);
		} else {
			intent = new Intent(TrendsActivity.this, TrendsNoVideoActivity.class);
		}
		// The item travels as a serializable extra under "data", the key both detail screens read.
		intent.putExtra("data", dynamics.get(position - 1));
		TrendsActivity.this.startActivity(intent);
	}
}
