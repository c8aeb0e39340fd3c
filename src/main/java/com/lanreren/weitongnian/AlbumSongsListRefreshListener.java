/*
 * Drives AlbumSongsListActivity's pull-to-refresh list: pulling down reloads albums with mode 1,
 * and pulling up appends with mode 2 unless the end flag is set.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AlbumSongsListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final AlbumSongsListActivity activity;

    AlbumSongsListRefreshListener(AlbumSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // After 500 ms the footer label is stamped and the refresh indicator closed, whenever the
        // load itself returns.
        new Handler().postDelayed(new ListRefreshTimeUpdater(this), 500L);
        activity.loadAlbums(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // noMoreRecords marks the end of data here, so a pull-up only shows the toast.
        if (activity.noMoreRecords) {
            new Handler().postDelayed(new ListNoMoreDataRunnable(this), 200L);
        } else {
            activity.loadAlbums(2);
        }
    }
}
