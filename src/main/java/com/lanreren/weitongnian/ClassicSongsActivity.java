/*
 * Lists classic children's songs and plays them through PlayService, with a floating button that
 * mirrors the playback state. onCreate opens TasksDataSource on a DatabaseHelper, binds
 * PlayService through ClassicSongsServiceConnection, registers for EventBus string events and
 * queues the first page. List taps reach ClassicSongsPlayHandler after a short delay, carrying the
 * tapped position. Paging uses a timestamp cursor with ClassicSongsListListener and
 * ClassicSongsRefreshListener, and onDestroy undoes the bind and the registration.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.SongAdapter;
import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.service.PlayService;
import com.lanreren.weitongnian.util.AnimationUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.golshadi.majid.database.DatabaseHelper;
import com.golshadi.majid.database.TasksDataSource;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tianwan.app.weitongnian.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ClassicSongsActivity extends BaseActivity2 implements
		AdapterView.OnItemClickListener {
	PullToRefreshListView listView;
	View resultCover, loadingCover;
	SongAdapter adapter;
	List<SongData> songs = new ArrayList<SongData>();

	boolean noMoreRecords = false;
	TasksDataSource tasksDataSource;
	private ImageView floatingButton;
	private RequestQueue requestQueue;
	/**
	 * Timestamp cursor sent for pages after the first; the first page sends "0".
	 */
	String lastTimeStamp;
	PlayService playService;
	private Handler handler = new ClassicSongsPlayHandler(this);
	private ServiceConnection serviceConnection = new ClassicSongsServiceConnection(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classic_songs);
		initViews();
		requestQueue = Volley.newRequestQueue(this);
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		tasksDataSource = new TasksDataSource();
		tasksDataSource.openDatabase(dbHelper);
		bindService(new Intent(this, PlayService.class), serviceConnection,
				BIND_AUTO_CREATE);
		EventBus.getDefault().register(this);
		setTextById(R.id.title, "经典儿歌");
		// loadPage only queues the request. Volley delivers the reply on the main thread after
		// onCreate returns, and by then setupList has created the adapter.
		try {
			loadPage(1);
		} catch (Exception e) {
			finish();
		}
		setupList();
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.classic_list);
		resultCover = findViewById(R.id.classic_result_cover);
		loadingCover = findViewById(R.id.classic_loading_cover);
		floatingButton = (ImageView) findViewById(R.id.floating);
	}

	/**
	 * EventBus calls this for each posted string. Exactly "com.playservice.play" shows the playing
	 * state, and any other string shows the stopped state.
	 */
	public void onEvent(String eventInfo) {
		if (eventInfo.equals("com.playservice.play")) {
			AnimationUtils.changePlayState(floatingButton, true);
		} else {
			AnimationUtils.changePlayState(floatingButton, false);
		}
	}

	private void setupList() {
		// The button's starting state comes from the saved playstate flag, which is false if it
		// has never been written.
		boolean isplaying = getSharedPreferences("playstates",
				Context.MODE_PRIVATE).getBoolean("playstate", false);
		AnimationUtils.changePlayState(floatingButton, isplaying);
		floatingButton.setOnClickListener(new ClassicSongsDetailClickListener(
				this));
		adapter = new SongAdapter(this, songs);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新...");
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");
		listView.setOnItemClickListener(this);
		listView.getRefreshableView().setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ClassicSongsRefreshListener(this));
	}

	final void loadPage(int page) throws Exception {
		// The limit is 20. Page 1 sends timeStamp 0 and later pages send lastTimeStamp.
		JsonObjectRequest request = new JsonObjectRequest(
				UrlUtils.getHttpUrl("/music/list_music", new String[] { "uid",
						"limit", "timeStamp" }, new String[] {
						MainActivity.currentUser.getUid(), "20",
						page == 1 ? "0" : lastTimeStamp }), null,
				new ClassicSongsListListener(this, this, page),
				new ClassicSongsErrorListener(this, this));
		requestQueue.add(request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The button shakes at once, and the tapped position reaches the handler in arg1 after 250
		// ms.
		AnimationUtils.shake(floatingButton);
		Message message = Message.obtain();
		message.arg1 = position;
		handler.sendMessageDelayed(message, 250);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("儿歌");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("儿歌");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the bindService call and the EventBus registration in onCreate, so no further
		// events or service callbacks reach this activity once it is finished.
		unbindService(serviceConnection);
		EventBus.getDefault().unregister(this);
	}

}
