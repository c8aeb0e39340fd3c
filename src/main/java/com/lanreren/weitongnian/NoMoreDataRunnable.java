/*
 * Runs 200 ms after a pull-up on AlbumSongsActivity once noMoreRecords is set: it shows the
 * "没有更多记录" toast, stamps the footer's last-updated label with the current date and time and
 * completes the refresh.
 */
package com.lanreren.weitongnian;

import android.text.format.DateUtils;
import android.widget.Toast;

class NoMoreDataRunnable implements Runnable {
    final AlbumSongsRefreshListener listener;

    NoMoreDataRunnable(AlbumSongsRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Toast.makeText(listener.activity, "没有更多记录", Toast.LENGTH_SHORT).show();
        String label = DateUtils.formatDateTime(listener.activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        listener.activity.songListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
        listener.activity.songListView.onRefreshComplete();
    }
}
