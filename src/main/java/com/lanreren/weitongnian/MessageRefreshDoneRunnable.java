/*
 * Posted 500 ms after a pull-down on the message list. It stamps the header with the current date
 * and time and ends the refresh animation, whether or not the reload started alongside it has
 * answered yet.
 */
package com.lanreren.weitongnian;

import android.text.format.DateUtils;

class MessageRefreshDoneRunnable implements Runnable {

    final MessageRefreshListener listener;

    @Override
    public void run() {
        String label = DateUtils.formatDateTime(
                listener.activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // 更新下拉刷新
        listener.activity.listView.getLoadingLayoutProxy(true, false)
                .setLastUpdatedLabel(label);
        listener.activity.listView.onRefreshComplete();
    }

    MessageRefreshDoneRunnable(final MessageRefreshListener listener) {
        this.listener = listener;
    }
}
