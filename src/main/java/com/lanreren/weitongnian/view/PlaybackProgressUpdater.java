/*
 * Polls the video player once a second while it is prepared, updating the time labels, the
 * progress and buffer bars, and the visibility of the progress layout and controller. Each run
 * reschedules itself through the player's handler, so the loop ends only when prepared turns false
 * or the callback is removed. It shares state with MyVideoPlayer: lastPosition for stall
 * detection, and controllerShown so that the delayed HideViewRunnable is scheduled just once.
 */
package com.lanreren.weitongnian.view;

import android.view.View;

import com.lanreren.weitongnian.util.DateUtils;
import com.zhaojin.utils.LogUtils;

class PlaybackProgressUpdater implements Runnable {
    
    final MyVideoPlayer player;
    
    int currentPosition = 0;
    int duration = 0;
    int progressPercent;
    int bufferPercent;
    
    PlaybackProgressUpdater(MyVideoPlayer videoPlayer) {
        player = videoPlayer;
    }
    
    @Override
    public void run() {
        /*如果准备了时长*/
        if (player.prepared) {
            currentPosition = player.videoView.getCurrentPosition();
            duration = player.videoView.getDuration();
            LogUtils.e("asdfasf", currentPosition + "***" + duration);
            try {
                // Gives a percent from 0 to 100; for example, 30000 ms of 120000 ms gives 25. When
                // duration is 0, the ArithmeticException is swallowed and the previous percent
                // stays.
                progressPercent = currentPosition * 100 / duration;
            } catch (Exception e) {
            }
            player.currentTimeText.setText(DateUtils.getString(currentPosition));
            player.totalTimeText.setText(DateUtils.getString(duration));
            // Both conditions hold only once real playback has moved past the start.
            if (currentPosition != 0 && player.videoView.isPlaying()) {
                player.progressLayout.setVisibility(View.GONE);// 当前播放位置不为0，即開始播放时隐藏进度条
                if (!player.controllerShown) {
                    /* 只执行一次 */
                    /* 先删除 之前可能还没执行的隐藏消息 */
                    player.handler.removeCallbacks(player.hideControllerTask);
                    /* 发送延时消息 */
                    player.handler.postDelayed(player.hideControllerTask, player.hideDelayMs);
                    player.controllerShown = true;
                }
            }
            // player.lastPosition holds the last position seen. An unchanged position a second later
            // means playback stalled, so the controller and progress layout are shown again.
            if(currentPosition == player.lastPosition) {//不属于正在播放
                /* 播放很慢时，会显示进度条，并且显示播放按钮 */
                player.controllerView.setVisibility(View.VISIBLE);
                player.progressLayout.setVisibility(View.VISIBLE);
            }
            player.progressBar.setProgress(progressPercent);// 移动进度条
            bufferPercent = player.videoView.getBufferPercentage();
            player.progressBar.setSecondaryProgress(bufferPercent);// 移动缓存条
            player.lastPosition = currentPosition;
            /* 每秒执行一次发送消息 */
            if (player.prepared) {
                player.handler.postDelayed(this, 1000);
            }
        }
    }
}
