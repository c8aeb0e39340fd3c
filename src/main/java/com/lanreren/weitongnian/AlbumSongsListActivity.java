/*
 * Lists story albums in a pull-to-refresh list and opens AlbumSongsActivity for the tapped one.
 * loadAlbums fetches 10 albums per request, paging by a timeStamp value, and sends results and
 * errors to AlbumSongsListLoadListener and AlbumSongsListErrorListener. The floating button
 * follows play-state strings from EventBus and opens SongDetailActivity. onResume and onPause
 * report page views to analytics.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.adapter.AlbumSongsAdapter2;
import com.lanreren.weitongnian.javabean.AlbumSongsData;
import com.lanreren.weitongnian.util.AnimationUtils;
import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.util.UrlUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tianwan.app.weitongnian.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 童话故事
 *
 */
public class AlbumSongsListActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	PullToRefreshListView songListView;
	View loadingView;
	View coverView;
	private ImageView floatingButton;
	AlbumSongsAdapter2 adapter;
	
	/**
	 * Paging cursor sent on load-more requests; a refresh sends 0 instead.
	 */
	long timeStamp;
	
	List<AlbumSongsData> albums = new ArrayList<AlbumSongsData>();
	
	boolean noMoreRecords = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_song_list);
		
		bindViews();
		setTextById(R.id.title, "童话故事");
		
		initListView();
		// The loading view is shown before the first request is queued.
		loadingView.setVisibility(View.VISIBLE);
		
		//注册eventBus
		EventBus.getDefault().register(this);
		
		// If building or queuing the first request throws, the activity closes.
		try {
			loadAlbums(1);
		} catch (Exception e) {
			finish();
		}
	}
	
	
	private void bindViews() {
		songListView = (PullToRefreshListView) findViewById(R.id.album_song_list);
		loadingView = findViewById(R.id.album_song_list_result_loading);
		coverView = findViewById(R.id.album_song_list_result_cover);
		floatingButton = (ImageView) findViewById(R.id.floating);
	}
	

	private void initListView() {
		// The stored "playstate" flag sets the floating button before any EventBus event arrives;
		// it defaults to not playing.
		boolean isPlay = AlbumSongsListActivity.this.getSharedPreferences("playstates", MODE_PRIVATE).getBoolean("playstate", false);
		AnimationUtils.changePlayState(floatingButton, isPlay);
		floatingButton.setOnClickListener(this);
		
		songListView.getRefreshableView().setDividerHeight(0);
		adapter = new AlbumSongsAdapter2(this, albums);
		songListView.setAdapter(adapter);
		songListView.setOnItemClickListener(this);
		
		//设置上下拉刷新
		songListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Proxies fetched with (true, false) label the pull-down header, and those with (false,
		// true) label the pull-up footer.
		songListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		songListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		songListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		songListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		songListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");
		songListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");
		
		songListView.setOnRefreshListener(new AlbumSongsListRefreshListener(this));
	}


	/**
	 * 加载专辑数据
	 * @param mode 1 刷新；其他值 加载更多
	 */
	final void loadAlbums(int mode) {
		// Mode 1 sends timeStamp 0 to start from the top; other modes send the stored value, so a
		// timeStamp of 1500 gives limit 10 and timeStamp 1500.
		JsonObjectRequest request = new JsonObjectRequest(UrlUtils.getHttpUrl(
				"/music/list_album", 
				new String[] { "uid", "limit", "timeStamp" },
				new String[] { MainActivity.currentUser.getUid(), String.valueOf(10), (mode == 1 ? "0" : String.valueOf(timeStamp)) }), 
						null, 
						new AlbumSongsListLoadListener(this, AlbumSongsListActivity.this, mode), 
						new AlbumSongsListErrorListener(this, AlbumSongsListActivity.this));
		MainActivity.requestQueue.add(request);
	}


	/**
	 * 点击专辑listview子项，跳转到专辑详情界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(AlbumSongsListActivity.this, AlbumSongsActivity.class);
		// Positions from the pull-to-refresh list count its header row, so position 1 maps to
		// albums index 0.
		intent.putExtra("data", albums.get(position - 1));
		// Request code 101 is never checked in onActivityResult; only the result code matters.
		startActivityForResult(intent, 101);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads from the top when the album page returns UPDATE_LAST_PAGE.
		if (resultCode == Cantent.UPDATE_LAST_PAGE) {//刷新上一页
			loadAlbums(1);
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.floating://歌曲详情按钮
			startActivity(new Intent(AlbumSongsListActivity.this, SongDetailActivity.class));
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 接收传递过来的信息
	 * @param eventInfo
	 */
	public void onEvent(String eventInfo){
		// Only the exact string com.playservice.play shows the playing state; any other string
		// shows it stopped.
		if(eventInfo.equals("com.playservice.play")){
			
			AnimationUtils.changePlayState(floatingButton, true);
		}else{
			AnimationUtils.changePlayState(floatingButton, false);
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
		// The page name must match the one passed to onPageEnd in onPause so the visit is recorded
		// as one page view.
		MobclickAgent.onPageStart("童话故事");
	}
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("童话故事");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the bus stops delivering events to this
		// finished activity.
		EventBus.getDefault().unregister(this);
	}
}
