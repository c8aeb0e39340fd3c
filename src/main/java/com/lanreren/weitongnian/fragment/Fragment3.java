/*
 * Shows a paged, pull-to-refresh list of class group posts from the "/community/list" endpoint and
 * keeps locally added pending posts in step with a background upload queue. initData(1) clears the
 * list and reloads from id 0, while initData(2) fetches the next page using the last id seen as a
 * cursor; both share mList, currentId and noMore. addTempData puts a pending post at the top and
 * sets isUploading, which stops pull-down from reloading over it. The "com.upload.success"
 * receiver then either updates the matching pending entry or, once the queue reports no upload in
 * progress, reloads everything. The receiver is registered when the view is first inflated and
 * unregistered in onDestroy.
 */
package com.lanreren.weitongnian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.adapter.ClassGroupAdapter;
import com.lanreren.weitongnian.javabean.ClassGroupData;
import com.lanreren.weitongnian.service.ClassGroupUploadImageTaskQueue;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tianwan.app.weitongnian.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Fragment3 extends BaseFragment {

	/**
	 * Page size sent as the "limit" parameter on every request.
	 */
	private int limit = 10;

	private View view;

	View noDataView;

	PullToRefreshListView mListView;

	ClassGroupAdapter adapter;

	/**
	 * Id of the last item in the latest non-empty response; load-more sends it as the "id" cursor,
	 * while a reset sends 0.
	 */
	int currentId = 0;

	View loading;

	/**
	 * Set only when a load-more returns an empty page and cleared by each reset; while true,
	 * pull-up just ends the refresh after 200 ms and shows a toast.
	 */
	boolean noMore = false;

	ArrayList<ClassGroupData> mList = new ArrayList<ClassGroupData>();

	ClassGroupUploadImageTaskQueue taskQueue;

	/**
	 * While true, pull-down ends after 500 ms without a request, so a reset does not clear pending
	 * entries that are still uploading.
	 */
	boolean isUploading;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The view is cached, so inflation, listener setup and receiver registration run only on
		// the first call and the receiver is not registered twice.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_3, container, false);
			findView();
			registCast();

			// 获取上传队列
			taskQueue = ClassGroupUploadImageTaskQueue.getInstance();

		}
		return view;
	}

	private void registCast() {
		// 上传状态监听
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.upload.success");
		getActivity().registerReceiver(broadCast, filter);
	}

	private BroadcastReceiver broadCast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// 如果单个任务成功，则更改当前正在发布的列表状态
			isUploading = taskQueue.getUploadState();

			Toast.makeText(context, "发表成功", Toast.LENGTH_SHORT).show();

			if (isUploading) {
				// 成功了后，更改tempstate
				String taskId = intent.getStringExtra("taskId");

				// no id when the post failed (""), or from a text-only post (null)
				String id = intent.getStringExtra("id");

				// Only entries still marked temp with the same taskId match, and the loop stops at
				// the first. For example, taskId "t1" with id "57" gives that entry id 57 and
				// clears temp, so later broadcasts no longer match it. With an empty or null id
				// the entry stays temp, with tempState true.
				for (int i = 0; i < mList.size(); i++) {
					if (!StringUtils.isNullOrBlanK(taskId) && taskId.equals(mList.get(i).getTaskId())
							&& mList.get(i).isTemp()) {

						mList.get(i).setTempState(true);
						if (!StringUtils.isNullOrBlanK(id)) {
							mList.get(i).setId(Integer.parseInt(id));
							mList.get(i).setTemp(false);
						}
						adapter.notifyDataSetChanged();
						break;
					}
				}

			} else {
				// Nothing is uploading now, so a full reload replaces the pending entries with
				// server data.
				initData(1);
			}

		}
	};

	private void findView() {
		mListView = (PullToRefreshListView) view.findViewById(R.id.class_group_list);

		mListView.getRefreshableView().setDividerHeight(0);

		noDataView = view.findViewById(R.id.class_group_list_result_cover);

		loading = view.findViewById(R.id.class_group_list_result_loading);

		adapter = new ClassGroupAdapter(getActivity(), mList);
		mListView.setAdapter(adapter);

		// BOTH enables pull-down for a reset (type 1) and pull-up for the next page (type 2).
		mListView.setMode(PullToRefreshBase.Mode.BOTH);

		// Proxy (true, false) configures the header used for pull-down; (false, true) configures
		// the footer used for pull-up.
		mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 下拉刷新
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");

		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");// 刷新时
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");

		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");// 释放后
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// 下拉刷新
				if (isUploading) {
					// 完成刷新
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);

							mListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);

							mListView.onRefreshComplete();

						}
					}, 500);

				} else {
					initData(1);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// 上拉加载
				if (noMore) {

					// 完成刷新
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(getActivity(), "没有更多记录", Toast.LENGTH_SHORT).show();
							String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);

							mListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);

							mListView.onRefreshComplete();
						}
					}, 200);

				} else {
					initData(2);
				}
			}
		});

	}

	// 首次访问页面
	@Override
	public void onShow(int index) {
		super.onShow(index);
		try {
			// isLoaded is set only after a successful response, so the spinner and first load
			// repeat on each show until one succeeds.
			if (!isLoaded) {
				loading.setVisibility(View.VISIBLE);
				initData(1);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @param type
	 *            1.重置数据 2.更多数据
	 */
	public void initData(final int type) {
		VolleyListerner listerner = new VolleyListerner(getActivity()) {

			@Override
			public void onSucess(JSONObject response) {
				try {

					// The list is cleared only when a reset response arrives, so a failed reset
					// leaves the old items on screen.
					if (type == 1) {
						// 重置已加载数据
						noMore = false;
						mList.clear();

						String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						mListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);

						mListView.onRefreshComplete();

					} else {
						String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						mListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);

						mListView.onRefreshComplete();
					}

					List<ClassGroupData> tempList = JsonUtils.listFromJsonWithSubKey(response.toString(), ClassGroupData.class,
							"list");

					// Assumes items arrive in cursor order, so the last one sets where the next
					// page starts.
					if (tempList != null && tempList.size() > 0) {
						// 重置当前id
						currentId = tempList.get(tempList.size() - 1).getId();
					}

					// Only a load-more can set noMore; an empty reset just shows the no-data
					// cover.
					if (type == 2 && tempList.size() < 1) {
						noMore = true;
					}

					mList.addAll(tempList);

					adapter.notifyDataSetChanged();

					isLoaded = true;

				} catch (Exception e) {
					e.printStackTrace();
				}

				loading.setVisibility(View.GONE);

				// The cover depends on the whole list, not on this page, so an empty last page
				// keeps earlier items visible.
				if (mList.size() == 0) {
					noDataView.setVisibility(View.VISIBLE);
				} else {
					noDataView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onRet_0(JSONObject response) {

				// Other server results leave mList unchanged and only hide the spinner and end the
				// pull.
				loading.setVisibility(View.GONE);

				mListView.onRefreshComplete();

				if (mList.size() == 0) {
					noDataView.setVisibility(View.VISIBLE);
				} else {
					noDataView.setVisibility(View.GONE);
				}

			}

			@Override
			public void onToken_out(JSONObject response) {
				((MainActivity) getActivity()).handleTokenOut();
			}
		};

		VolleyErrorListoner errorListoner = new VolleyErrorListoner(getActivity()) {

			@Override
			public void onError(VolleyError error) {

				loading.setVisibility(View.GONE);

				mListView.onRefreshComplete();

				if (mList.size() == 0) {
					noDataView.setVisibility(View.VISIBLE);
				} else {
					noDataView.setVisibility(View.GONE);
				}
			}
		};

		// Names and values pair by index. A reset sends id=0; after a page ending at id 120, a
		// load-more sends id=120. "video" is always sent as "1".
		String[] params = { "uid", "token", "unitId", "limit", "classId", "termCode", "id", "video" };
		String[] values = { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
				MainActivity.currentUser.getUnitId(), String.valueOf(limit), MainActivity.currentUser.getClassId(),
				MainActivity.currentUser.getTermCode(), type == 1 ? "0" : String.valueOf(currentId), "1" };

		JsonObjectRequest request = new JsonObjectRequest(UrlUtils.getHttpUrl("/community/list", params, values), null,
				listerner, errorListoner);

		MainActivity.requestQueue.add(request);
	}

	/**
	 * 添加临时记录
	 */
	public void addTempData(Serializable tempData) {
		// Inserted at position 0 so the pending post shows first; the argument must be a
		// ClassGroupData or the cast throws.
		mList.add(0, (ClassGroupData) tempData);
		// After the add the list has at least one item, so this always hides the cover.
		noDataView.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);

		adapter.notifyDataSetChanged();

		// Holds off pull-down reloads until the upload broadcast reports back.
		isUploading = true;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking under the same name as onPause, so each visible period is timed.
		MobclickAgent.onPageStart("班级圈");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("班级圈");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in registCast on first inflation.
		getActivity().unregisterReceiver(broadCast);
	}

}
