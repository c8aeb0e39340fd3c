/*
 * Shows one story album, passed in the intent extra "data", as a paged pull-to-refresh song list
 * with play, favorite and download controls. onCreate binds views, reads the album, binds
 * PlayService, registers for EventBus play-state strings and opens the download task database;
 * onDestroy releases all three. loadSongs fetches 20 songs per request and hands the results and
 * errors, along with the mode, to AlbumSongsLoadListener and AlbumSongsErrorListener. Song taps
 * reach AlbumSongsHandler after a short delay, and the favorite button sends a like_album request
 * whose outcome CollectListener receives.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.adapter.SongListAdapter;
import com.lanreren.weitongnian.javabean.AlbumSongsData;
import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.service.PlayService;
import com.lanreren.weitongnian.util.AnimationUtils;
import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.util.UrlUtils;
import com.golshadi.majid.database.DatabaseHelper;
import com.golshadi.majid.database.TasksDataSource;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tianwan.app.weitongnian.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 童话故事详情页
 *
 */
public class AlbumSongsActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private RelativeLayout titleLeftLayout;
	private TextView titleText;
	private ImageView storyImage;
	private LinearLayout collectLayout;
	private ImageView collectImage;
	private ImageView playImage;
	private LinearLayout downloadLayout;
	private TextView playListText;
	
	PullToRefreshListView songListView;
	View loadingView;
	View coverView;
	private ImageView floatingButton;
	SongListAdapter songAdapter;
	
	AlbumSongsData album;
	
	PlayService playService;
	
	TasksDataSource tasksDataSource;
	
	/**
	 * Receives the delayed messages posted in onItemClick, each carrying the tapped row position
	 * in arg1.
	 */
	private Handler handler = new AlbumSongsHandler(this);
	
	//当前分页页数
	int page = 1;
	
	//没有更多记录标记
	boolean noMoreRecords = false;
	
	/**
	 * Backing list for songAdapter, which is built around this same instance; it is also passed
	 * whole to SongDownloadActivity.
	 */
	List<SongData> songs = new ArrayList<SongData>();
	
	//专辑收藏状态
	int favorite = 0;
	
	/**
	 * The same connection object is passed to bindService in onCreate and unbindService in
	 * onDestroy, which Android requires to match.
	 */
	private ServiceConnection serviceConnection = new AlbumServiceConnection(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_song);
		//初始化view
		bindViews();
		// The album must be present in the extra; favorite, the header image, the episode count
		// and the title in initListView are all read from it.
		album = (AlbumSongsData) getIntent().getSerializableExtra("data");
		favorite = album.getFavorite();
		// Must run after bindViews because it sets collectImage.
		updateCollectIcon();
		ImageLoader.getInstance().displayImage(album.getImage(), storyImage);
		playListText.setText("共" + album.getPlayListSize() + "集");
		
		//绑定播放服务
		bindService(new Intent(AlbumSongsActivity.this, PlayService.class), serviceConnection, BIND_AUTO_CREATE);
		
		//注册EventBus
		EventBus.getDefault().register(this);
		
		//数据库辅助类
		DatabaseHelper db = new DatabaseHelper(AlbumSongsActivity.this);
		//连接数据库辅助类
		tasksDataSource = new TasksDataSource();
		// Opened here and closed in onDestroy.
		tasksDataSource.openDatabase(db);
		
		//初始化listview
		initListView();
		
		// If building or queuing the first page request throws any exception, the activity closes.
		try {
			loadSongs(1);
		} catch (Exception e) {
			finish();
		}
	}
	
	
	/**
	 * 绑定activity中的view
	 */
	private void bindViews() {
		titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left);
		titleText = (TextView) findViewById(R.id.title);
		storyImage = (ImageView) findViewById(R.id.story_image);
		collectLayout = (LinearLayout) findViewById(R.id.album_song_collect_click);
		collectImage = (ImageView) findViewById(R.id.album_song_collect_image);
		playImage = (ImageView) findViewById(R.id.story_play);
		downloadLayout = (LinearLayout) findViewById(R.id.album_song_download_click);
		playListText = (TextView) findViewById(R.id.play_list);
		songListView = (PullToRefreshListView) findViewById(R.id.album_song_list);
		loadingView = findViewById(R.id.album_song_result_loading);
		coverView = findViewById(R.id.album_song_result_cover);
		floatingButton = (ImageView) findViewById(R.id.floating);
	}
	
	
	/**
	 * 更新专辑收藏的图片，收藏/取消收藏
	 */
	final void updateCollectIcon() {
		// favorite 0 shows the plain icon. Any other value shows the pressed icon and also logs a
		// music_collection analytics event with school, class and album id, so the event fires on
		// every refresh of a favorited album, including the first one in onCreate.
		if (favorite == 0) {
			collectImage.setImageResource(R.drawable.story_collect);
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("schoolName", MainActivity.currentUser.getSchoolName());
			map.put("className", MainActivity.currentUser.getClassName());
			map.put("songId", album.getId());
			
			MobclickAgent.onEvent(AlbumSongsActivity.this, "music_collection",map);
			collectImage.setImageResource(R.drawable.story_collect_press);
		}
	}
	

	/**
	 * songListView初始化
	 */
	private void initListView() {
		
		// The stored "playstate" flag sets the floating button before any EventBus event arrives;
		// it defaults to not playing.
		boolean isPlay = AlbumSongsActivity.this.getSharedPreferences("playstates", MODE_PRIVATE).getBoolean("playstate", false);
		AnimationUtils.changePlayState(floatingButton, isPlay);
		
		collectLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		titleText.setText("" + album.getName());
		titleLeftLayout.setOnClickListener(this);
		floatingButton.setOnClickListener(new SongDetailClickListener(this));
		
		playImage.setOnClickListener(new PlayAllClickListener(this));
		
		//设置listview分割线高度为0
		songListView.getRefreshableView().setDividerHeight(0);
		//初始化adapter
		songAdapter = new SongListAdapter(this, songs);
		songListView.setAdapter(songAdapter);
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
		
		//刷新监听
		songListView.setOnRefreshListener(new AlbumSongsRefreshListener(this));
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any child returning CLOSE_LAST_PAGE closes this page
		// as well.
		if (resultCode == Cantent.CLOSE_LAST_PAGE) {//关闭上一页
			finish();
		}
	}


	/**
	 * 加载专辑歌曲数据
	 * @param mode 1 刷新；其他值 加载更多
	 */
	final void loadSongs(int mode) {
		// Mode 1 always asks for page 1 and ignores the page field; other modes send the current
		// page, so with page 3 the query has limit 20 and page 3.
		JsonObjectRequest request = new JsonObjectRequest(UrlUtils.getHttpUrl(
				"/music/list_album_music", 
				new String[] { "uid", "albumId", "limit", "page" },
				new String[] { MainActivity.currentUser.getUid(), album.getId(), String.valueOf(20), (mode == 1 ? "1" : String.valueOf(page)) }), 
						null, 
						new AlbumSongsLoadListener(this, AlbumSongsActivity.this, mode), 
						new AlbumSongsErrorListener(this, AlbumSongsActivity.this));
		// Uses the shared queue on MainActivity rather than a queue of its own.
		MainActivity.requestQueue.add(request);
	}


	/**
	 * 点击歌曲listview子项，延迟交给handler处理
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//出现震动效果
		AnimationUtils.shake(floatingButton);
		// Each tap posts its own message, so quick repeated taps are each delivered 250 ms after
		// their tap.
		Message message = Message.obtain();
		message.arg1 = position;
		
		handler.sendMessageDelayed(message, 250);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding, unregistering and closing here pair with the bind, register and open in
		// onCreate, so the service, event bus and database drop this activity.
		unbindService(serviceConnection);
		EventBus.getDefault().unregister(this);
		tasksDataSource.close();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left://标题栏返回按钮
			finish();
			break;
		case R.id.album_song_collect_click://收藏按钮
			// action is 0 while the album is not a favorite and 1 otherwise; CollectListener
			// receives the same value.
			likeAlbum(favorite == 0 ? 0 : 1);
			break;
		case R.id.album_song_download_click://下载按钮
			// Nothing opens until at least one song has loaded; the list is the ArrayList created
			// above, which is serializable.
			if(songs.size()>0){
				Intent downIntent = new Intent(AlbumSongsActivity.this, SongDownloadActivity.class);
				downIntent.putExtra("data", (Serializable) songs);
				startActivity(downIntent);
			}
			break;
		default:
			break;
		}
		
	}


	/**
	 * 
	 * 提交收藏/取消收藏至服务器
	 * @param action 提交给服务器的操作值
	 */
	private void likeAlbum(final int action) {
		
		JsonObjectRequest likeRequest = new JsonObjectRequest(UrlUtils.getHttpsUrl(
				"/music/like_album", 
				new String[] { "uid", "token", "albumId", "action" },
				new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(),
						album.getId(),
						String.valueOf(action) }), 
						null, 
						new CollectListener(this, AlbumSongsActivity.this, action), 
						new CollectErrorListener(this, AlbumSongsActivity.this));
		MainActivity.requestQueue.add(likeRequest);
	}
	

	//EventBus回调，接收传递过来的信息
	public void onEvent(String eventInfo){
		// Only the exact string com.playservice.play shows the playing state; every other string
		// posted to the bus shows it stopped.
		if(eventInfo.equals("com.playservice.play")){
			
			AnimationUtils.changePlayState(floatingButton, true);
		}else{
			AnimationUtils.changePlayState(floatingButton, false);
		}
	}
}
