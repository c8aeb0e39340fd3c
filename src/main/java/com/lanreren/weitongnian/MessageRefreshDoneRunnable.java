package com.lanreren.weitongnian;

import android.text.format.DateUtils;

/**
 * Ends a pull-down refresh with a timestamp label and stops the animation.
 */
class MessageRefreshDoneRunnable implements Runnable {

    final MessageRefreshListener outer;

    @Override
    public void run() {
        // Label shows abbreviated date and time of the moment the refresh ends.
        String label = DateUtils.formatDateTime(
                outer.activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // 更新下拉刷新
        outer.activity.listView.getLoadingLayoutProxy(true, false)
                .setLastUpdatedLabel(label);
        outer.activity.listView.onRefreshComplete();
    }

    MessageRefreshDoneRunnable(final MessageRefreshListener outer) {
        this.outer = outer;
    }
}
