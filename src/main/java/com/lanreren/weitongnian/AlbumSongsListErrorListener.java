/*
 * Handles a failed album-list request for AlbumSongsListActivity: the loading view is hidden, the
 * pull-to-refresh gesture is completed, and the cover view shows only when no albums are loaded,
 * so albums from earlier loads stay visible.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

class AlbumSongsListErrorListener extends VolleyErrorListoner {
    final AlbumSongsListActivity activity;

    AlbumSongsListErrorListener(AlbumSongsListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        activity.loadingView.setVisibility(View.GONE);
        activity.songListView.onRefreshComplete();
        if (activity.albums.size() == 0) {
            activity.coverView.setVisibility(View.VISIBLE);
        } else {
            activity.coverView.setVisibility(View.GONE);
        }
    }
}
