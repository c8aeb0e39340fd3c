/*
 * Routes NewsActivity's pull gestures. A pull-down loads in mode 1 at once, and a pull-up loads in
 * mode 2 unless the page counters block it.
 */
package com.lanreren.weitongnian;

import android.os.Handler;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewsRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    final NewsActivity activity;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        activity.loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // When nextPage is greater than currentPage, for example 3 against 2, no load runs and the
        // no-more notice appears after 500 ms; if the values are equal or nextPage is lower, more
        // pages load.
        if (activity.nextPage > activity.currentPage) {
            new Handler().postDelayed(new NewsNoMoreRunnable(this), 500);
        } else {
            activity.loadPage(2);
        }
    }

    NewsRefreshListener(final NewsActivity activity) {
        this.activity = activity;
    }
}
