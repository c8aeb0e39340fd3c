/*
 * Plays one attendance video in MyVideoPlayer and ties playback to the activity lifecycle: resume,
 * pause, and a reset on destroy. Completion is handed to AttendanceVideoCloseListener.
 */
package com.lanreren.weitongnian;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lanreren.weitongnian.view.MyVideoPlayer;
import com.tianwan.app.weitongnian.R;

/**
 * 播放一条入园/离园记录的视频 ("data" = 视频地址), 播完关闭
 */
public class AttendanceRecordActivity extends BaseActivity2 {
	private MyVideoPlayer videoPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendance_record);
		setTextById(R.id.title, "考勤视频");
		findViewById(R.id.scr_title_back).setOnClickListener(new AttendanceBackClickListener(this));
		videoPlayer = (MyVideoPlayer) findViewById(R.id.attendance_video);
		videoPlayer.setType(2);
		videoPlayer.setTitle("");
		videoPlayer.setOnCompletionListener(new AttendanceVideoCloseListener(this));
		// The "data" extra holds the video address and is parsed as a Uri.
		videoPlayer.playUri(Uri.parse(getIntent().getStringExtra("data")));
	}

	@Override
	public void onResume() {
		super.onResume();
		videoPlayer.resumePlayback();
	}

	@Override
	public void onPause() {
		super.onPause();
		videoPlayer.pausePlayback();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoPlayer.resetPlayer();
	}

	/** 全屏 (横屏) 时隐藏标题栏 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait or undefined orientations show the bar again, since only LANDSCAPE hides it.
		findViewById(R.id.scr_title_bar).setVisibility(
				newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
	}
}
