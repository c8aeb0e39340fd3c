/*
 * Plays or toggles a tapped song: each message queues the activity's whole song list into
 * playService, then pauses, resumes or starts the song picked by msg.arg1.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.os.Message;

class AlbumSongsHandler extends Handler {
    final AlbumSongsActivity activity;

    AlbumSongsHandler(AlbumSongsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int position = msg.arg1;
        for (int i = 0; i < activity.songs.size(); i++) {
            activity.playService.addSong(activity.songs.get(i));
        }
        // arg1 is treated as 1-based, so arg1 = 3 selects songs.get(2); if that song is already
        // the current one, a playing song is paused and a paused one is played again.
        if (activity.playService.getPlayingId().equals(activity.songs.get(position - 1).getId())) {
            if (activity.playService.isPlaying()) {
                activity.playService.pause();
            } else {
                activity.playService.play(activity.songs.get(position - 1).getId());
            }
        } else {
            activity.playService.play(activity.songs.get(position - 1).getId());
        }
    }
}
