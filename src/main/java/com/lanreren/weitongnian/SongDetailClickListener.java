/*
 * Opens SongDetailActivity for result with request code 99, after setting CLOSE_LAST_PAGE as this
 * activity's result so its caller receives it when this screen finishes, unless a later setResult
 * replaces it.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

import com.lanreren.weitongnian.util.Cantent;

class SongDetailClickListener implements View.OnClickListener {
    final AlbumSongsActivity activity;

    SongDetailClickListener(AlbumSongsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(Cantent.CLOSE_LAST_PAGE);
        Intent intent = new Intent(activity, SongDetailActivity.class);
        activity.startActivityForResult(intent, 99);
    }
}
