/*
 * Posted by NewsRefreshListener when a pull-up should not load a page. It shows a no-more-records
 * toast, stamps the news list footer with the current date and time, and stops the refresh
 * animation so the footer closes.
 */
package com.lanreren.weitongnian;

import android.text.format.DateUtils;
import android.widget.Toast;

class NewsNoMoreRunnable implements Runnable {

    final NewsRefreshListener listener;

    @Override
    public void run() {
        Toast.makeText(listener.activity, "没有更多记录", Toast.LENGTH_SHORT).show();
        // 更新上提刷新
        String label = DateUtils.formatDateTime(listener.activity,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        listener.activity.newsList.getLoadingLayoutProxy(false, true)
                .setLastUpdatedLabel(label);
        // 停止刷新动画
        listener.activity.newsList.onRefreshComplete();
    }

    NewsNoMoreRunnable(final NewsRefreshListener listener) {
        this.listener = listener;
    }
}
