/*
 * When the MediaPlayer reports an error, shows a short toast saying the video cannot be played and
 * closes PlayVideoActivity.
 */
package com.lanreren.weitongnian;

import android.media.MediaPlayer;
import android.widget.Toast;

class PlayVideoErrorListener implements MediaPlayer.OnErrorListener {

    final PlayVideoActivity activity;

    PlayVideoErrorListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Toast.makeText(activity, "无法播放此视频", Toast.LENGTH_SHORT).show();
        activity.finish();
        // Returning false marks the error as not handled, so MediaPlayer also calls the completion
        // listener if one is set.
        return false;
    }
}
