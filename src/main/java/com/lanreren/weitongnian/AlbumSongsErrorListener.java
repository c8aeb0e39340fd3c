/*
 * Handles a failed album-songs request by ending AlbumSongsActivity's loading state: the loading
 * view is hidden, the pull-to-refresh gesture is completed, and the cover view is shown only while
 * the song list is empty.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

class AlbumSongsErrorListener extends VolleyErrorListoner {
    final AlbumSongsActivity activity;

    AlbumSongsErrorListener(AlbumSongsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        activity.loadingView.setVisibility(View.GONE);
        activity.songListView.onRefreshComplete();
        // Songs loaded earlier stay on screen, so a failed refresh over a non-empty list hides the
        // cover.
        if (activity.songs.size() == 0) {
            activity.coverView.setVisibility(View.VISIBLE);
        } else {
            activity.coverView.setVisibility(View.GONE);
        }
    }
}
