/*
 * Video screen with one shared MyVideoPlayer above two FragmentVideo tabs, both built on the same
 * player and background image. In landscape the tab area is hidden and the player fills its
 * parent; in portrait the tabs return and the player is resized. Back actions in landscape switch
 * to portrait instead of leaving, and the lifecycle methods pause, resume and finally reset the
 * shared player.
 */
package com.lanreren.weitongnian;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lanreren.weitongnian.fragment.FragmentVideo;
import com.lanreren.weitongnian.view.MyVideoPlayer;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.MyFragmentLayout;

import java.util.ArrayList;

public class VideoDetailActivity extends BaseActivity2 {
    /**
     * Tab fragments in tab order; index 0 is built with argument 0 and index 1 with argument 1.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    int[] tabTextIds = new int[]{R.id.tab_text1, R.id.tab_text2};

    private MyFragmentLayout fragmentLayout;

    ImageView bgImageView;
    MyVideoPlayer videoPlayer;
    PopupWindow popupWindow;

    private View fragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        videoPlayer = (MyVideoPlayer) findViewById(R.id.video_fragment_media_view);
        // The player and background image must be found before init, because setupFragments passes
        // both to each FragmentVideo.
        videoPlayer.setType(1);
        videoPlayer.setDefaultImageId(R.drawable.video_img_banner);
        bgImageView = (ImageView) findViewById(R.id.image_video_bg);
        videoPlayer.setVideoBg(bgImageView);
        init();
    }

    @Override
    public void backClick(View view) {
        // In landscape the back arrow only requests portrait; only a press in portrait leaves
        // through the base backClick.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.backClick(view);
        }
    }

    public void init() {
        setupFragments();

    }

    private void setupFragments() {

        fragmentContainer = findViewById(R.id.fragment_layout);
        findViewById(R.id.floating).setOnClickListener(new HelpPopupClickListener(this));

        // Both tabs share videoPlayer and bgImageView, so whatever either tab plays appears in the
        // one player.
        FragmentVideo liveFragment = new FragmentVideo(0, videoPlayer, bgImageView, this);
        FragmentVideo playbackFragment = new FragmentVideo(1, videoPlayer, bgImageView, this);

        fragments.add(liveFragment);
        fragments.add(playbackFragment);

        fragmentLayout = (MyFragmentLayout) findViewById(R.id.myFragmentLayout1);

        //默认不滑动切换
        fragmentLayout.setScorllToNext(false);
        fragmentLayout.setScorll(false);

        // setWhereTab receives 1, the index of playbackFragment in fragments.
        fragmentLayout.setWhereTab(1);
        fragmentLayout.setOnChangeFragmentListener(new VideoTabChangeListener(this));

        fragmentLayout.setAdapter(fragments, R.layout.tablayout_video,
                FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the tab container and stretches the player to its parent's height.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fragmentContainer.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.FILL_PARENT;
            videoPlayer.setLayoutParams(params);
        } else {
            fragmentContainer.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
            // Portrait height is 210 dp converted to pixels with MainActivity.density; density 2.0
            // gives 420, and 2.625 gives 551.25, which the cast truncates to 551.
            params.height = (int) (210 * MainActivity.density);
            videoPlayer.setLayoutParams(params);
        }
    }

    public boolean isVideoPlaying() {
        return videoPlayer.isPlaying();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng page name "视频" matches the one in onPause so page start and end pair up;
        // playback resumes after analytics starts.
        com.umeng.analytics.MobclickAgent.onResume(this);
        com.umeng.analytics.MobclickAgent.onPageStart("视频");
        videoPlayer.resumePlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("视频");
        com.umeng.analytics.MobclickAgent.onPause(this);
        // Playback pauses whenever the activity leaves the foreground and resumes in onResume.
        videoPlayer.pausePlayback();
    }

    @Override
    public void onBackPressed() {
        // System back works like backClick: in landscape it only switches to portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // FragmentVideo.playData is static and outlives this activity, so it is cleared here after
        // the player is reset.
        videoPlayer.resetPlayer();
        FragmentVideo.playData = null;
    }

}
