/*
 * Detail screen for a news item with video. The item passed under "data" supplies the preview
 * image, video URL, title, time and text for a MyVideoPlayer layout. Playback follows the activity
 * lifecycle: it resumes in onResume, pauses in onPause and resets in onDestroy, and the analytics
 * session calls sit in the same places. In landscape the title bars are hidden and the player
 * fills the height; in portrait they return and the player goes back to 200 dp.
 */
package com.lanreren.weitongnian;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.SchoolDynamicItem;
import com.lanreren.weitongnian.view.MyVideoPlayer;
import com.tianwan.app.weitongnian.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TrendsVideoActivity extends BaseActivity2 {

	private MyVideoPlayer videoPlayer;
	private TextView titleView;
	private TextView timeView;
	private TextView contentView;
	private SchoolDynamicItem dynamic;
	
	private View includeView;
	private View titleLayout;
	private ImageView iconView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		// Read before initViews, which needs the preview URL from it.
		dynamic = (SchoolDynamicItem) getIntent().getSerializableExtra("data");
		setTextById(R.id.title, "校园动态");
		initViews();
		
		bindDynamic(dynamic);
		
	}

	private void initViews() {
		includeView = findViewById(R.id.include);
		titleLayout = findViewById(R.id.school_video_title_layout);
		titleView = (TextView) findViewById(R.id.school_video_title);
		timeView = (TextView) findViewById(R.id.school_video_time);
		contentView = (TextView) findViewById(R.id.school_video_content);
		videoPlayer = (MyVideoPlayer) findViewById(R.id.video_media_view1);
		videoPlayer.setType(2);
		videoPlayer.setDeafultImageUrl(dynamic.getVideoPreviewUrl());
		videoPlayer.showPlayOverlay();
		videoPlayer.setTitle("");
	}
	
	public void bindDynamic(SchoolDynamicItem dynamic) {
		titleView.setText(dynamic.getTitle());
		// Parsing and formatting use the same pattern, so the time is normalized to year-month-day
		// hour:minute and any trailing seconds in the source string are dropped. If parsing fails,
		// the time label keeps its layout text.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date date = sdf.parse(dynamic.getSendTime());
			
			timeView.setText(sdf.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		videoPlayer.setUrl(dynamic.getVideoUrl());
		contentView.setText(dynamic.getContent());
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		// Playback resumes together with the analytics session each time the screen returns to the
		// foreground.
		videoPlayer.resumePlayback();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		videoPlayer.pausePlayback();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player after the base class has finished its own teardown.
		videoPlayer.resetPlayer();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			titleLayout.setVisibility(View.GONE);
			includeView.setVisibility(View.GONE);
			// Changes only the height on the existing LayoutParams, then sets them back so the
			// player is laid out again.
			ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			videoPlayer.setLayoutParams(params);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
			includeView.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
			// Portrait height is 200 dp converted with MainActivity.density and truncated to int;
			// density 1.5, for example, gives 300 px.
			params.height = (int) (MainActivity.density * 200.0F);
			videoPlayer.setLayoutParams(params);
		}
	}
}
