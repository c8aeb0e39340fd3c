/*
 * Handles a play request posted from DownloadActivity. Every song in the list is queued into the
 * bound PlayService. If the tapped song is already the current one, playback toggles between pause
 * and play; otherwise the tapped song starts.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.os.Message;

import com.lanreren.weitongnian.javabean.SongData;

/**
 * 播放全部监听类
 */
class DownloadPlayHandler extends Handler {
    final DownloadActivity activity;

    DownloadPlayHandler(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.arg1 is the index into activity.songs of the tapped song; it must be in range or
        // get(position) throws.
        int position = msg.arg1;
        // The whole list is added on every message; whether repeats are skipped depends on
        // PlayService.addSong.
        for (int j = 0; j < activity.songs.size(); j++) {
            activity.playService.addSong(activity.songs.get(j));
        }

        // playService must already be bound, and getPlayingId must return non-null, because equals
        // is called on its result.
        if (activity.playService.getPlayingId().equals(activity.songs.get(position).getId())) {
            if (activity.playService.isPlaying()) {
                activity.playService.pause();
            } else {
                // Same song but paused, so playing its id again resumes it.
                activity.playService.play(activity.songs.get(position).getId());
            }
        } else {
            activity.playService.play(activity.songs.get(position).getId());
        }
    }
}
