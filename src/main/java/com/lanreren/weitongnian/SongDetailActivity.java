/*
 * Full-screen player for the current song. On create it shows the song saved in preferences and
 * binds PlayService. As an IMusicListener it then updates the title, favorite icon, play/pause
 * view and seek bar. User input goes back to the service: dragging the seek bar pauses and then
 * seeks, and toggling the play view plays or pauses. Download looks up a task record by song id
 * and queues a DownloadManagerPro task. Like toggles the favorite locally, in the binder's song
 * map and on the server. Listeners and play states are attached in onResume, and results tell the
 * caller what happened through Cantent codes.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.service.PlayService;
import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.util.CommonUtils;
import com.lanreren.weitongnian.util.SharedPreferencesUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.lanreren.weitongnian.view.CircleImageView;
import com.lanreren.weitongnian.view.HintSeekBar;
import com.lanreren.weitongnian.view.MultiStateView;
import com.golshadi.majid.core.DownloadManagerPro;
import com.golshadi.majid.database.DatabaseHelper;
import com.golshadi.majid.database.TasksDataSource;
import com.golshadi.majid.database.elements.Task;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tianwan.app.weitongnian.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SongDetailActivity extends BaseActivity2 implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, PlayService.IMusicListener, HintSeekBar.OnProgressChangeListener,
		MultiStateView.OnStateChangeListener {

	private RelativeLayout backLayout;
	private ImageView downloadButton;
	private CircleImageView albumImage;
	private TextView songName;
	private HintSeekBar progressSeekBar;
	private TextView currentTimeText;
	private TextView totalTimeText;
	private ImageView likeButton;
	private ImageView previousButton;
	private MultiStateView playStateView;
	private ImageView nextButton;
	private ImageView menuButton;

	/**
	 * Checked for null in onDestroy before this activity is removed as a music listener.
	 */
	PlayService playService;
	PlayService.MyBinder binder;
	private DownloadManagerPro downloadManager;
	/**
	 * Starts as the saved song and is replaced by each onMusicPlaying call. While null, onClick
	 * ignores everything except the back area.
	 */
	private SongData playingSong;
	private TasksDataSource tasksDataSource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_song_detail);
		initViews();

		downloadManager = new DownloadManagerPro(this);
		// Must be initialised before startDownload calls addTask.
		downloadManager.init("/weitongnian/music/", 5, null);
		// 绑定播放服务
		bindService(new Intent(SongDetailActivity.this, PlayService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);

		// Opened once here; the download click reads the task record for the playing song from it.
		DatabaseHelper helper = new DatabaseHelper(this);
		tasksDataSource = new TasksDataSource();
		tasksDataSource.openDatabase(helper);

		restorePlayingSong();
	}

	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.title_left);
		downloadButton = (ImageView) findViewById(R.id.download);
		albumImage = (CircleImageView) findViewById(R.id.iv_album);
		songName = (TextView) findViewById(R.id.song_name);
		progressSeekBar = (HintSeekBar) findViewById(R.id.sb_progress);
		currentTimeText = (TextView) findViewById(R.id.tv_curtime);
		totalTimeText = (TextView) findViewById(R.id.tv_totaltime);
		likeButton = (ImageView) findViewById(R.id.play_like);
		previousButton = (ImageView) findViewById(R.id.play_previous);
		playStateView = (MultiStateView) findViewById(R.id.play);
		nextButton = (ImageView) findViewById(R.id.play_next);
		menuButton = (ImageView) findViewById(R.id.play_menu);
	}

	private void restorePlayingSong() {
		// Reads the object stored under key "playing" in the "songdata" preferences; null means no
		// saved song, so nothing is shown.
		playingSong = new SharedPreferencesUtils(this, "songdata").getObject("playing", SongData.class);
		if (playingSong != null) {
			menuButton.setEnabled(playingSong.getAlbumData() != null);
			if (playingSong.getAlbumData() != null) {
				ImageLoader.getInstance().displayImage(playingSong.getAlbumData().getImage(), albumImage);
			}
			playingId = playingSong.getId();
			favorite = playingSong.getFavorite();
			updateLikeIcon();
			// An empty name falls back to a fixed default title.
			songName.setText(playingSong.getName().length() < 1 ? "经典儿歌" : playingSong.getName());
			currentTimeText.setText(CommonUtils.durationToString2(playingSong.getProgress()));
			totalTimeText.setText(CommonUtils.durationToString2(playingSong.getDuration()));
			progressSeekBar.setMax(playingSong.getDuration());
			// Integer math multiplies before dividing: 40 * 200000 / 100 gives 80000, whereas
			// dividing first would give 0 for any percent below 100.
			progressSeekBar.setSecondaryProgress(bufferingPercent * playingSong.getDuration() / 100);
			progressSeekBar.setProgress(playingSong.getProgress());
		}
	}

	/**
	 * Called on every onResume; each setter replaces the previous listener rather than adding
	 * another.
	 */
	private void bindListeners() {
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		progressSeekBar.setOnSeekBarChangeListener(this);
		progressSeekBar.setOnProgressChangeListener(this);
		backLayout.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);
	}

	private void setupPlayState() {
		playStateView.setOnStateChangeListener(this);
		// State 101 shows the play icon (paused) and 100 shows the pause icon (playing). The
		// service callbacks and onStateChanged use the same two codes.
		playStateView.addState(101, R.drawable.play);
		playStateView.addState(100, R.drawable.play_pause);
	}

	@Override
	public void onMusicPlay(final String mp3) {

	}

	@Override
	public void onMusicPause() {
		if (playStateView != null) {
			playStateView.setState(101);
		}
	}

	@Override
	public void onMusicStop() {
		if (playStateView != null) {
			playStateView.setState(101);
		}
	}

	/**
	 * Mirrors the service's current song into the views. Any exception is logged and closes the
	 * screen instead of leaving partial state.
	 */
	@Override
	public void onMusicPlaying(final SongData song, final int favorite, final String name, final int cur,
			final long total) {
		try {
			playingSong = song;
			menuButton.setEnabled(song.getAlbumData() != null);
			playingId = song.getId();
			songName.setText(name);
			this.favorite = favorite;
			// A favorite of 0 means not liked; any other value shows the pressed icon.
			likeButton.setImageResource(favorite == 0 ? R.drawable.play_like : R.drawable.play_like_press);
			playStateView.setState(100);
			currentTimeText.setText(CommonUtils.durationToString2(cur));
			totalTimeText.setText(CommonUtils.durationToString2(total));
			progressSeekBar.setMax((int) total);
			// total is a long, so bufferingPercent * total is computed in long before the division
			// and cast.
			progressSeekBar.setSecondaryProgress((int) (bufferingPercent * total / 100));
			progressSeekBar.setProgress(cur);
		} catch (Exception e) {
			LogUtils.e("error", "songdetail" + e.toString());
			finish();
		}
	}

	private int bufferingPercent = 0;

	@Override
	public void onBuffering(int percent) {
		bufferingPercent = percent;
	}

	/**
	 * The same instance must be passed to both bindService and unbindService.
	 */
	private ServiceConnection serviceConnection = new SongDetailServiceConnection(this);

	/**
	 * Used as the key into the binder's song map and sent as musicId in the like request.
	 */
	private String playingId = "";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed before unbinding, so the service holds no reference to a
		// destroyed activity.
		if (playService != null) playService.removeMusicListener(this);
		unbindService(serviceConnection);
	}

	private int favorite = 0;

	@Override
	public void onClick(final View v) {
		int action = 0;
		// With no song loaded, only the back area works.
		if (playingSong == null && v.getId() != R.id.title_left) return;
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.download:
			Task task = tasksDataSource.getTaskInfoWithSongId(playingSong.getId());
			// State 5 is treated as already downloaded and makes the button unclickable. State 0
			// logs an analytics event and starts a download. Any other state only shows the
			// in-progress toast.
			if (task.state == 5) {
				downloadButton.setClickable(false);
				Toast.makeText(SongDetailActivity.this, "您已下载本歌曲", Toast.LENGTH_SHORT).show();
				break;
			} else if (task.state == 0) {
				downloadButton.setClickable(true);
				Toast.makeText(SongDetailActivity.this, "正在下载中", Toast.LENGTH_SHORT).show();
				Map<String, String> map = new HashMap<String, String>();
				map.put("schoolName", MainActivity.currentUser.getSchoolName());
				map.put("className", MainActivity.currentUser.getClassName());
				MobclickAgent.onEvent(SongDetailActivity.this, "music_download", map);
				startDownload();
			} else {
				Toast.makeText(SongDetailActivity.this, "正在下载中", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.play_like:
			// Flips 0 and 1. Going 0→1 sends action 0, and going 1→0 logs the collection event and
			// sends action 1, so action is always the inverse of the new value.
			favorite = (favorite == 0) ? 1 : 0;
			if (favorite == 0) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("schoolName", MainActivity.currentUser.getSchoolName());
				map.put("className", MainActivity.currentUser.getClassName());
				map.put("songId", playingSong.getId());
				MobclickAgent.onEvent(SongDetailActivity.this, "music_collection", map);
			}
			Toast.makeText(SongDetailActivity.this, favorite == 0 ? "取消收藏" : "已收藏", Toast.LENGTH_SHORT).show();
			updateLikeIcon();
			// Updates the service's own song entry, keyed by playingId, so later callbacks carry
			// the new favorite value.
			binder.getSongs().get(playingId).setFavorite(favorite);
			setResult(Cantent.UPDATE_LAST_PAGE);

			if (favorite == 0) {
				action = 1;
			} else {
				action = 0;
			}
			requestLikeMusic(action);
			break;
		case R.id.play_previous:
			playService.playPrevious();
			break;
		case R.id.play_next:
			playService.playNext();
			break;
		case R.id.play_menu:
			// Opens the album list only when the song has album data. CLOSE_LAST_PAGE tells the
			// caller to close as well, and the same code coming back through onActivityResult
			// closes this screen.
			if (playingSong.getAlbumData() != null) {
				setResult(Cantent.CLOSE_LAST_PAGE);
				Intent intent = new Intent(this, AlbumSongsActivity.class);
				intent.putExtra("data", playingSong.getAlbumData());
				startActivityForResult(intent, 100);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Sets SHAKE_FLOATING as the result before the default Back handling finishes the
		// activity.
		setResult(Cantent.SHAKE_FLOATING);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (resultCode == Cantent.CLOSE_LAST_PAGE) {
			finish();
		}
	}

	/**
	 * The id returned by addTask identifies the task for startDownload. An IOException is only
	 * printed, and the user gets no feedback.
	 */
	private void startDownload() {
		int id = downloadManager.addTask(playingSong.getId(), playingSong.getName(), playingSong.getPath(), true,
				false);
		try {
			downloadManager.startDownload(id);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
		// Playback pauses while the thumb is dragged; on release the chosen position is passed to
		// seekTo.
		playService.pause();
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
		playService.seekTo(seekBar.getProgress());
		// Also stored on the song object so the progress text and the saved position agree.
		playingSong.setProgress(seekBar.getProgress());
		currentTimeText.setText(CommonUtils.durationToString2(seekBar.getProgress()));
	}

	@Override
	public String getHintText(HintSeekBar seekBar, int progress) {
		return CommonUtils.durationToString2(progress);
	}

	/**
	 * State 100 means play was requested. With no song, the view is forced back to 101; otherwise
	 * the service plays its current song by id. State 101 pauses.
	 */
	@Override
	public void onStateChanged(int state) {
		switch (state) {
		case 100:
			if (playingSong == null) playStateView.setState(101);
			else playService.play(playService.getCurrentSong().getId());
			break;
		case 101:
			playService.pause();
			break;
		default:
			break;
		}
	}

	/**
	 * GET carrying uid, token, musicId and action as query parameters, sent on MainActivity's
	 * shared queue with generic listeners.
	 */
	private void requestLikeMusic(int state) {
		JsonObjectRequest request = new JsonObjectRequest(UrlUtils.getHttpsUrl("/music/like_music", new String[] {
				"uid", "token", "musicId", "action" }, new String[] { MainActivity.currentUser.getUid(),
				MainActivity.currentUser.getToken(), playingId, String.valueOf(state) }), null,
				new VolleyListerner(this), new VolleyErrorListoner(this));
		MainActivity.requestQueue.add(request);
	}

	private void updateLikeIcon() {
		if (favorite == 0) {
			likeButton.setImageResource(R.drawable.play_like);
		} else {
			likeButton.setImageResource(R.drawable.play_like_press);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so play states and listeners are in place whenever the screen is
		// visible.
		setupPlayState();
		bindListeners();
	}
}
