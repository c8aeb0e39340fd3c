/*
 * Restyles VideoDetailActivity's tabs when MyFragmentLayout switches fragments: the previous tab
 * gets a solid colour background and the unselected text colour, and the current tab gets the
 * collection_top background and the highlight colour. Tab 0 shows the banner image, and any other
 * tab shows the generic background.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.widget.TextView;

import com.lanreren.weitongnian.fragment.FragmentVideo;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.MyFragmentLayout;

class VideoTabChangeListener implements MyFragmentLayout.ChangeFragmentListener {
    final VideoDetailActivity activity;

    VideoTabChangeListener(VideoDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void change(int preIndex, int currentIndex, View preView, View currentView) {
        preView.setBackgroundColor(0xFFFFFF);
        ((TextView) preView.findViewById(this.activity.tabTextIds[preIndex])).setTextColor(0xff252323);
        ((TextView) currentView.findViewById(this.activity.tabTextIds[currentIndex])).setTextColor(0xffeb6a4b);
        currentView.setBackgroundResource(R.drawable.collection_top);
        if (currentIndex == 0) {
            this.activity.bgImageView.setImageResource(R.drawable.video_img_banner);
        } else {
            this.activity.bgImageView.setImageResource(R.drawable.video_background);
        }
        ((FragmentVideo) this.activity.fragments.get(preIndex)).clearSelect(true);
        FragmentVideo.playData = null;
        this.activity.videoPlayer.resetPlayer();
    }
}
