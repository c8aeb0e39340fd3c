/*
 * Plays the video at the "url" extra in a VideoView with standard media controls. onCreate sets
 * the source only for a non-blank url and attaches the error and completion listeners. onStart
 * either starts playback or, for a blank url, shows a message and finishes. onDestroy stops
 * playback to release the player.
 */
package com.lanreren.weitongnian;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.tianwan.app.weitongnian.R;
import com.zhaojin.activity.BaseActivity;
import com.zhaojin.utils.StringUtils;

public class PlayVideoActivity extends BaseActivity {
	VideoView videoView;
	String videoUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_playvideo);
		setTitle(R.id.title, "视频");
	    videoUrl=getIntent().getStringExtra("url");
	    MediaController mc = new MediaController(this);
	    videoView=(VideoView) findViewById(R.id.videoView1);
	    videoView.setMediaController(mc);
	    // The controller and the view are linked both ways so that the on-screen controls drive
	    // this player.
	    mc.setMediaPlayer(videoView);
	    // A blank url is not handed to the player; onStart shows the message and closes the screen.
	    if(!StringUtils.isNullOrBlanK(videoUrl)){
	        videoView.setVideoURI(Uri.parse(videoUrl));
	    }
	    videoView.setOnErrorListener(new PlayVideoErrorListener(PlayVideoActivity.this));
	    videoView.setOnCompletionListener(new PlayVideoCompletionListener(PlayVideoActivity.this));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so playback is started again whenever the screen becomes visible.
		if(StringUtils.isNullOrBlanK(videoUrl)){
			Toast.makeText(PlayVideoActivity.this, "无法播放此视频", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			videoView.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.stopPlayback();
	}

}
