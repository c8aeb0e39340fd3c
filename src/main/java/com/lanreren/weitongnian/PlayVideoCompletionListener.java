/*
 * Closes PlayVideoActivity as soon as the MediaPlayer reports that playback reached the end.
 */
package com.lanreren.weitongnian;

import android.media.MediaPlayer;

class PlayVideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final PlayVideoActivity activity;

    PlayVideoCompletionListener(PlayVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.finish();
    }
}
