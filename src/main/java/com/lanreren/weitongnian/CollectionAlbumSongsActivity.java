/*
 * Shows the signed-in user's collected songs and lets them start playback or go to downloading.
 * onCreate binds to PlayService, opens the download task database, attaches listeners and the
 * adapter, and then requests "/music/like_music_list". The response and error go to
 * CollectionAlbumListListener and CollectionAlbumErrorListener, which receive this activity.
 * Fields without private, such as songs, songAdapter, playService, loadingView and coverView, are
 * visible to those same-package helpers. A tapped row shakes the floating button, and its position
 * reaches itemClickHandler 250 ms later.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.adapter.SongListAdapter;
import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.service.PlayService;
import com.lanreren.weitongnian.util.AnimationUtils;
import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.util.UrlUtils;
import com.golshadi.majid.database.DatabaseHelper;
import com.golshadi.majid.database.TasksDataSource;
import com.tianwan.app.weitongnian.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionAlbumSongsActivity extends BaseActivity2 implements
		OnClickListener, OnItemClickListener {

	private ListView songListView;
	/**
	 * Built at field initialisation with this activity; onItemClick hands it each tapped row
	 * position in arg1.
	 */
	private Handler itemClickHandler = new CollectionAlbumPlayHandler(this);
	TasksDataSource taskDataSource;
	List<SongData> songs = new ArrayList<SongData>();
	SongListAdapter songAdapter;
	TextView playListText;
	private TextView titleText;
	private RelativeLayout backLayout;
	private LinearLayout collectLayout;
	private LinearLayout downloadLayout;
	private ImageView floatingButton;
	private ImageView playImage;

	/**
	 * The same instance must go to bindService in onCreate and unbindService in onDestroy, or the
	 * unbind does not match the bind.
	 */
	private ServiceConnection serviceConnection = new CollectionAlbumServiceConnection(
			this);
	PlayService playService;
	View loadingView;
	View coverView;

	private void initViews() {
		this.backLayout = (RelativeLayout) this.findViewById(R.id.title_left);
		this.titleText = (TextView) this.findViewById(R.id.title);
		this.collectLayout = (LinearLayout) this
				.findViewById(R.id.album_song_collect_click);
		this.playImage = (ImageView) this.findViewById(R.id.story_play);
		this.downloadLayout = (LinearLayout) this
				.findViewById(R.id.album_song_download_click);
		this.playListText = (TextView) this.findViewById(R.id.play_list);
		this.songListView = (ListView) this.findViewById(R.id.album_song_list);
		this.loadingView = this.findViewById(R.id.album_song_result_loading);
		this.coverView = this.findViewById(R.id.album_song_result_cover);
		this.floatingButton = (ImageView) this.findViewById(R.id.floating);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_album_song);
		initViews();
		this.titleText.setText("我的收藏");
		// BIND_AUTO_CREATE creates the service if it is not running; the connection arrives
		// asynchronously, so nothing after this line can rely on the service yet.
		this.bindService(new Intent(this, PlayService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
		
		// The task data source is opened before the song request is queued.
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		taskDataSource = new TasksDataSource();
		taskDataSource.openDatabase(databaseHelper);
		bindListeners();
		// loadSongs only queues the request; an exception while building it, such as currentUser
		// being null, closes the screen instead of leaving it empty.
		try {
			loadSongs();
		}
		catch (Exception e) {
			this.finish();
		}
	}

	private void bindListeners() {
		collectLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		floatingButton.setOnClickListener(new CollectionAlbumDetailClickListener(this));
		playImage.setOnClickListener(new CollectionAlbumPlayAllListener(this));
		songListView.setDividerHeight(0);

		// The adapter keeps this exact list object, so songs must be changed in place; assigning a
		// new list to the field would leave the adapter showing the old one.
		songAdapter = new SongListAdapter(this, songs);
		songListView.setAdapter(songAdapter);
		songListView.setOnItemClickListener(this);
		
		
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is ignored; any returning screen that reports Cantent.UPDATE_LAST_PAGE
		// triggers a fresh fetch of the list.
		if(resultCode == Cantent.UPDATE_LAST_PAGE){
			loadSongs();
		}
	}
	private void loadSongs() {
		// The two arrays are parallel: the uid and token names pair by index with the current
		// user's values.
		JsonObjectRequest request = new JsonObjectRequest(UrlUtils
				.getHttpUrl("/music/like_music_list", new String[] { "uid",
						"token" }, new String[] { MainActivity.currentUser
						.getUid(), MainActivity.currentUser.getToken() }), null,
				new CollectionAlbumListListener(this, this),
				new CollectionAlbumErrorListener(this, this));
		MainActivity.requestQueue.add(request);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The shake starts at once, while the row position reaches the handler only after the
		// delay below.
		AnimationUtils.shake(floatingButton);

		// Message.obtain reuses a pooled message; only arg1 is set, so the handler gets the row
		// index and nothing else.
		Message msg = Message.obtain();
		msg.arg1 = position;
		itemClickHandler.sendMessageDelayed(msg, 250);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unbindService(serviceConnection);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_left:
			this.finish();
			break;
		case R.id.album_song_download_click:
			// An empty list opens nothing; songs was created as an ArrayList, which is why the
			// Serializable cast for the extra succeeds.
			if (songs.size() > 0) {
				Intent intent = new Intent(this, SongDownloadActivity.class);
				intent.putExtra("data", (Serializable) songs);
				startActivity(intent);
			}
			break;
		// The collect layout is also wired to this listener, but its id has no case, so its clicks
		// end here.
		default:
			break;
		}
	}
}
