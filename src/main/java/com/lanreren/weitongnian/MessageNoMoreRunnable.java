/*
 * Posted by MessageRefreshListener when a pull-up comes after the list has no more records. It
 * shows a no-more-records toast, stamps the footer's last-updated label with the current date and
 * time, and ends the refresh animation so the list leaves its loading state.
 */
package com.lanreren.weitongnian;

import android.text.format.DateUtils;
import android.widget.Toast;

class MessageNoMoreRunnable implements Runnable {

    final MessageRefreshListener listener;

    @Override
    public void run() {
        Toast.makeText(listener.activity.getApplicationContext(), "没有更多记录",
                Toast.LENGTH_SHORT).show();
        String label = DateUtils.formatDateTime(
                listener.activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // 更新上提刷新
        listener.activity.listView.getLoadingLayoutProxy(false, true)
                .setLastUpdatedLabel(label);
        listener.activity.listView.onRefreshComplete();
    }

    MessageNoMoreRunnable(final MessageRefreshListener listener) {
        this.listener = listener;
    }
}
