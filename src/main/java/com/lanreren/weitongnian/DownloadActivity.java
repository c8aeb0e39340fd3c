/*
 * Lists the songs recorded in the download task database and lets the user select and delete them
 * in an edit mode, or, outside edit mode, tap a song to play it. onCreate reads every task into
 * songs, which the same list instance then backs in DownloadAdapter, so list positions index songs
 * directly. Taps in edit mode toggle song ids in selectedIds. Other taps post the row position to
 * DownloadPlayHandler after a delay. The play service binding and the EventBus registration made
 * in onCreate are both released in onDestroy. The floating button's play icon comes from the
 * stored "playstate" preference and from EventBus string events.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanreren.weitongnian.adapter.DownloadAdapter;
import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.service.PlayService;
import com.lanreren.weitongnian.util.AnimationUtils;
import com.golshadi.majid.database.DatabaseHelper;
import com.golshadi.majid.database.TasksDataSource;
import com.golshadi.majid.database.elements.Task;
import com.zhaojin.utils.LogUtils;
import com.tianwan.app.weitongnian.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseActivity2 implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView titleText;
	private TextView manageButton;
	private ListView listView;
	private ImageView floatingButton;
	private LinearLayout deleteLayout;
	private ImageView deleteImage;
	private TextView deleteText;
	View noDataView;

	DownloadAdapter downloadAdapter;

	/**
	 * Not assigned in this class's own methods; entering edit mode calls pause on it, so it must
	 * be non-null before the manage button is tapped.
	 */
	PlayService playService;
	TasksDataSource tasksDataSource;
	List<SongData> songs = new ArrayList<SongData>();
	boolean editMode = false;

	/**
	 * Receives one Message per normal row tap, with the tapped list position in arg1.
	 */
	private  Handler handler = new DownloadPlayHandler(this);

	private  ServiceConnection serviceConnection = new PlayServiceConnection(this);

	/**
	 * Ids of songs ticked in edit mode; its size drives the delete label and decides whether the
	 * confirm dialog opens.
	 */
	List<String> selectedIds = new ArrayList<String>();

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.tianwan.app.weitongnian.R.layout.activity_download);
		initViews();
		// BIND_AUTO_CREATE starts the service if it is not running; the binding is undone by
		// unbindService in onDestroy.
		bindService(new Intent(this, PlayService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);

		// Registers onEvent as a subscriber; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		titleText.setText("下载");
		manageButton.setText("管理");
		manageButton.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		// The button starts in the last stored play state, defaulting to not playing when the key
		// is absent.
		SharedPreferences playSharedPreferences=getSharedPreferences("playstates",
				MODE_PRIVATE);
		boolean ifplaying=playSharedPreferences.getBoolean("playstate",false);
		AnimationUtils.changePlayState(floatingButton, ifplaying);
		floatingButton.setOnClickListener(new OpenSongDetailListener(this));

		DatabaseHelper databaseHelper=new DatabaseHelper(this);

		tasksDataSource=new TasksDataSource();
		// The database must be opened before getAllTasks is called on the data source.
		tasksDataSource.openDatabase(databaseHelper);

		List<Task> tasks=tasksDataSource.getAllTasks();

		LogUtils.e("downloadtasks", "size" + tasks.size());
		for (int i = 0; i < tasks.size(); i++) {
			Task task=tasks.get(i);
			// The local path joins folder, name and extension, e.g. save_address "/sdcard/music",
			// name "a", extension "mp3" gives "/sdcard/music/a.mp3".
			SongData songData=new SongData(task.songid, task.name, task.url, task.size,
					task.save_address + "/" + task.name + "." + task.extension,task.time);
			LogUtils.e("下载页面,时间",task.time+"");
			songs.add(songData);
		}

		// The placeholder view is shown only when there are no tasks.
		if(songs.size()==0)
			noDataView.setVisibility(View.VISIBLE);
		else
			noDataView.setVisibility(View.GONE);

		downloadAdapter=new DownloadAdapter(this, songs);
		listView.setAdapter(downloadAdapter);
		listView.setOnItemClickListener(this);
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title);
		manageButton = (TextView) findViewById(com.tianwan.app.weitongnian.R.id.more);
		listView = (ListView) findViewById(com.tianwan.app.weitongnian.R.id.download_list);
		floatingButton = (ImageView) findViewById(com.tianwan.app.weitongnian.R.id.floating);
		deleteLayout = (LinearLayout) findViewById(com.tianwan.app.weitongnian.R.id.delete);
		deleteImage = (ImageView) findViewById(com.tianwan.app.weitongnian.R.id.delete_image);
		deleteText = (TextView) findViewById(com.tianwan.app.weitongnian.R.id.delete_text);
		noDataView=findViewById(com.tianwan.app.weitongnian.R.id.download_nodata);
	}

	public void onEvent(String event) {
		// Only the exact string "com.playservice.play" shows the playing state; any other event
		// string shows it as paused.
		if (event.equals("com.playservice.play")) {
			AnimationUtils.changePlayState(floatingButton, true);
		} else {
			AnimationUtils.changePlayState(floatingButton, false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.tianwan.app.weitongnian.R.id.delete:
			LogUtils.e("download", "delete");
			// With nothing selected the tap does nothing; confirming hands deletion to
			// DeleteSongsConfirmListener, cancelling goes to ToggleEditModeListener.
			if (selectedIds.size() > 0) {
				new AlertDialog.Builder(DownloadActivity.this)
						.setTitle("提示")
						.setMessage("确定要删除这些歌曲?")
						.setPositiveButton("确定",
								new DeleteSongsConfirmListener(DownloadActivity.this))
						.setNegativeButton("取消",
								new ToggleEditModeListener(DownloadActivity.this)).create()
						.show();
			}
			break;
		case com.tianwan.app.weitongnian.R.id.more:
			// Entering edit mode hides the floating button and pauses playback; leaving shows the
			// button again.
			editMode = !editMode;
			if (editMode == true) {
				floatingButton.setVisibility(View.GONE);
				assert (playService.isPlaying());
				playService.pause();
			} else {
				floatingButton.setVisibility(View.VISIBLE);
			}

			// The icon is then reset from the stored play state, the same way onCreate sets it.
			SharedPreferences playSharedPreferences=getSharedPreferences("playstates",
					MODE_PRIVATE);
			boolean ifplaying=playSharedPreferences.getBoolean("playstate",false);
			AnimationUtils.changePlayState(floatingButton, ifplaying);
			refreshEditMode();
			break;
		}
	}

	/**
	 * Applies editMode to the delete bar, the floating button and the adapter;
	 * notifyDataSetChanged makes the list redraw its rows in the new mode.
	 */
	final void refreshEditMode() {
		if (editMode) {
			deleteLayout.setVisibility(View.VISIBLE);
		} else {
			deleteLayout.setVisibility(View.GONE);
			floatingButton.setVisibility(View.VISIBLE);
		}
		downloadAdapter.setEditMode(editMode);
		downloadAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		// In edit mode, Back only leaves edit mode and keeps the activity open.
		if (editMode == true) {
			editMode = !editMode;
			refreshEditMode();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (editMode) {
			// Only rows whose tag is a DownloadAdapter.ViewHolder get their tick toggled, but the
			// delete label below is refreshed either way.
			if (view.getTag() instanceof DownloadAdapter.ViewHolder) {
				DownloadAdapter.ViewHolder holder = (DownloadAdapter.ViewHolder) view.getTag();
				// Membership is tested by song id, so a tap toggles it: present ids are removed,
				// absent ones added.
				if (selectedIds.contains(songs.get(position).getId())) {
					selectedIds.remove(songs.get(position).getId());
					holder.checkedView.setImageResource(com.tianwan.app.weitongnian.R.drawable.download_choose);
				} else {
					selectedIds.add(songs.get(position).getId());
					holder.checkedView
							.setImageResource(com.tianwan.app.weitongnian.R.drawable.download_choose_press);
				}
			}
			if (selectedIds.size() > 0) {
				deleteImage.setImageResource(com.tianwan.app.weitongnian.R.drawable.delete_enable);
				// The label shows the count, e.g. three selected songs give "删除(3)".
				deleteText.setText("删除(" + selectedIds.size() + ")");
			} else {
				deleteImage.setImageResource(com.tianwan.app.weitongnian.R.drawable.delete_unenable);
				deleteText.setText("删除");
			}
		} else {
			// hand the tapped position to the handler after the shake animation
			AnimationUtils.shake(floatingButton);
			// Message.obtain takes a pooled message; the 200 ms delay lets the shake animation run
			// before the handler acts.
			Message msg = Message.obtain();
			msg.arg1 = position;
			handler.sendMessageDelayed(msg, 200);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
		EventBus.getDefault().unregister(this);
	}
}
