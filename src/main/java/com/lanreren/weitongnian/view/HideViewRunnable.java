/*
 * Hides the video player's controller view; PlaybackProgressUpdater posts it with a delay once
 * playback has started.
 */
package com.lanreren.weitongnian.view;

import android.view.View;

class HideViewRunnable implements Runnable {
    
    final MyVideoPlayer player;
    
    HideViewRunnable(MyVideoPlayer videoPlayer) {
        player = videoPlayer;
    }
    
    @Override
    public void run() {
        player.controllerView.setVisibility(View.GONE);
    }
}
