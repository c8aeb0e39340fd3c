/*
 * Posted 500 ms after a pull-down on AlbumSongsActivity, it stamps the footer's last-updated label
 * with the current abbreviated date and time and completes the refresh, closing the pull
 * indicator.
 */
package com.lanreren.weitongnian;

import android.text.format.DateUtils;

class RefreshTimeUpdater implements Runnable {
    final AlbumSongsRefreshListener listener;

    RefreshTimeUpdater(AlbumSongsRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String label = DateUtils.formatDateTime(listener.activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        listener.activity.songListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
        listener.activity.songListView.onRefreshComplete();
    }
}
