/*
 * Shows the class photo albums in a two-column grid that refreshes from the top and loads more
 * from the bottom. loadPage requests /class/list_album with a time cursor and passes the reply,
 * with the page number, to ClassAlbumListListener; ClassAlbumRefreshListener drives the pulls.
 * Tapping an album opens ImageGalleryActivity for a result, and a returned UPDATE_LAST_PAGE code
 * reloads the first page. Opening the screen also logs a class_album analytics event with the
 * school and class names.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.ClassAlbumAdapter;
import com.lanreren.weitongnian.javabean.ClassAlbumData;
import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tianwan.app.weitongnian.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassAlbumActivity extends BaseActivity2 implements
		AdapterView.OnItemClickListener {
	PullToRefreshGridView albumGrid;
	View resultCover, loadingCover;
	/**
	 * Time cursor sent for pages after the first; the first page sends an empty time.
	 */
	String lastTime = "";
	private DisplayMetrics metrics;
	/**
	 * Number of albums requested per page, sent as limit.
	 */
	private int pageSize = 10;
	private RequestQueue requestQueue;
	boolean noMoreRecords=false;

	ClassAlbumAdapter adapter;
	ArrayList<ClassAlbumData> albums = new ArrayList<ClassAlbumData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_album_list);
		requestQueue = Volley.newRequestQueue(this);
		// Screen metrics must be read before initViews, because the adapter is built with them.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		setTextById(R.id.title, "班级相册");
		initViews();
		// Shown before the first load; the error listener in loadPage hides it again.
		loadingCover.setVisibility(View.VISIBLE);
		// If building the first request throws, the screen is closed.
		try {
			loadPage(1);
		} catch (Exception e) {
			finish();
			e.printStackTrace();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("schoolName", MainActivity.currentUser.getSchoolName());
		params.put("className", MainActivity.currentUser.getClassName());
		MobclickAgent.onEvent(this, "class_album", params);
	}

	private void initViews() {
		resultCover = findViewById(R.id.class_album_result_cover);
		loadingCover = findViewById(R.id.class_album_loading_cover);
		adapter = new ClassAlbumAdapter(this, albums, metrics);
		albumGrid = (PullToRefreshGridView) findViewById(R.id.class_album_list);
		albumGrid.setMode(PullToRefreshBase.Mode.BOTH);
		albumGrid.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		albumGrid.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		albumGrid.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新...");
		albumGrid.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		albumGrid.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");
		albumGrid.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");
		albumGrid.setOnItemClickListener(this);
		albumGrid.getRefreshableView().setNumColumns(2);
		albumGrid.getRefreshableView().setGravity(
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		albumGrid.setAdapter(adapter);
		albumGrid.setOnRefreshListener(new ClassAlbumRefreshListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any child screen that returns UPDATE_LAST_PAGE
		// triggers a reload from page 1.
		if (resultCode == Cantent.UPDATE_LAST_PAGE) {
			try {
				loadPage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void loadPage(int page) throws Exception {
		// Page 1 sends an empty time and later pages send lastTime, with pageSize (10) as the
		// limit. The request is sent through MainActivity.requestQueue, not the queue created in
		// onCreate.
		JsonObjectRequest listReuqest = new JsonObjectRequest(
				UrlUtils.getHttpsUrl("/class/list_album", new String[] { "uid",
						"token", "termCode", "unitId", "limit", "time" },
						new String[] { MainActivity.currentUser.getUid(),
								MainActivity.currentUser.getToken(),
								MainActivity.currentUser.getTermCode(),
								MainActivity.currentUser.getUnitId(),
								String.valueOf(pageSize),
								page == 1 ? "" : lastTime }), null,
				new ClassAlbumListListener(this, this, page),
				new VolleyErrorListoner(this) {
					@Override
					public void onError(com.android.volley.VolleyError error) {
						loadingCover.setVisibility(View.GONE);
						albumGrid.onRefreshComplete();
					}
				});
		MainActivity.requestQueue.add(listReuqest);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImageGalleryActivity.class);
		// The grid position indexes albums directly, with no offset; the result comes back under
		// request code 12.
		intent.putExtra("data", albums.get(position));
		startActivityForResult(intent, 12);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue created in onCreate.
		requestQueue.stop();
	}
}
