/*
 * Opens SongDetailActivity from DownloadActivity when the attached view is clicked; no extras are
 * passed.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

/**
 * 弹出播放详情页面
 */
class OpenSongDetailListener implements View.OnClickListener {
    final DownloadActivity activity;

    OpenSongDetailListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SongDetailActivity.class));
    }
}
