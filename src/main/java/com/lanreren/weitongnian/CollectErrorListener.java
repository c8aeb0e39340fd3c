/*
 * Error callback for AlbumSongsActivity's collect request; onError is overridden with an empty
 * body, so a failed request leaves favorite and the collect icon unchanged.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

class CollectErrorListener extends VolleyErrorListoner {
    final AlbumSongsActivity activity;

    CollectErrorListener(AlbumSongsActivity songsActivity, Context context) {
        super(context);
        this.activity = songsActivity;
    }

    @Override
    public void onError(VolleyError error) {
    }
}
