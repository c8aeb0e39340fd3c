/*
 * Runs after a delay when a trends pull-up is not sent. It shows a short toast, writes the current
 * date and time into the list's footer label and ends the refresh so the footer stops spinning.
 */
package com.lanreren.weitongnian;

import android.text.format.DateUtils;
import android.widget.Toast;

class TrendsNoMoreRecordsRunnable implements Runnable {

    final TrendsRefreshListener listener;

    TrendsNoMoreRecordsRunnable(TrendsRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Toast.makeText(listener.activity, "没有更多记录", Toast.LENGTH_SHORT).show();

        String label = DateUtils.formatDateTime(listener.activity, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        listener.activity.listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);

        // No request was sent, so no response listener will end this refresh.
        listener.activity.listView.onRefreshComplete();
    }
}
