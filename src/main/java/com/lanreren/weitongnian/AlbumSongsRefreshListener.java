package com.lanreren.weitongnian;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull down reloads from the start in mode 1; pull up loads the next page in mode 2.
 */
class AlbumSongsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final AlbumSongsActivity activity;

    AlbumSongsRefreshListener(AlbumSongsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The 500 ms delayed stamp on the footer runs separately from the load callback.
        new Handler().postDelayed(new RefreshTimeUpdater(this), 500L);
        activity.loadSongs(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Here noMoreRecords being true means the last page came back empty, so only the no-more toast
        // is shown.
        if (activity.noMoreRecords) {
            new Handler().postDelayed(new NoMoreDataRunnable(this), 200L);
        } else {
            activity.loadSongs(2);
        }
    }
}
