/*
 * Runs after a delay when a pull-up on the notification list is not sent. It shows a short toast,
 * writes the current date and time into the list's pull-up footer label and ends the refresh.
 */
package com.lanreren.weitongnian;

import android.text.format.DateUtils;
import android.widget.Toast;

class NoMoreRecordsToastRunnable implements Runnable {

    final NotificationRefreshListener listener;

    NoMoreRecordsToastRunnable(NotificationRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Toast.makeText(listener.activity, "没有更多记录", Toast.LENGTH_SHORT).show();
        String label = DateUtils.formatDateTime(listener.activity, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        listener.activity.notifyListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
                label);

        // No request was sent, so no response listener will end this refresh. Without this call
        // the list would stay in its refreshing state.
        listener.activity.notifyListView.onRefreshComplete();
    }

}
