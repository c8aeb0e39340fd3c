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
        // Assumes the service is bound; with no songs (not loaded yet, or none) there is nothing to play.
        if (activity.songs.isEmpty()) {
            return;
        }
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
