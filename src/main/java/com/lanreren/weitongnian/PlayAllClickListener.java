package com.lanreren.weitongnian;

import android.view.View;

/**
 * Queues every song and plays the first one.
 */
class PlayAllClickListener implements View.OnClickListener {
    final AlbumSongsActivity activity;

    PlayAllClickListener(AlbumSongsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Assumes the service is bound and the list is not empty.
        for (int i = 0; i < activity.songs.size(); i++) {
            activity.playService.addSong(activity.songs.get(i));
        }
        // Both branches do the same thing, so the first song always restarts.
        if (activity.playService.getPlayingId().equals(activity.songs.get(0).getId())) {
            activity.playService.play(activity.songs.get(0).getId());
        } else {
            activity.playService.play(activity.songs.get(0).getId());
        }
        // Refreshes the list so the playing row is shown.
        activity.songAdapter.notifyDataSetChanged();
    }
}
