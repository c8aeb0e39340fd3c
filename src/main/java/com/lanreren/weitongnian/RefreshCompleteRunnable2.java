/*
 * Posted with a 500 ms delay by the pull-down handler. It writes the current date and time into
 * the notification list's footer label and then ends the list's refresh state.
 */
package com.lanreren.weitongnian;

import android.text.format.DateUtils;

class RefreshCompleteRunnable2 implements Runnable {

    final NotificationRefreshListener listener;

    RefreshCompleteRunnable2(NotificationRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        String label = DateUtils.formatDateTime(listener.activity, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // The (false, true) arguments select only the end (footer) loading layout, not the header.
        listener.activity.notifyListView.getLoadingLayoutProxy(false, true)
                .setLastUpdatedLabel(label);

        listener.activity.notifyListView.onRefreshComplete();
    }

}
