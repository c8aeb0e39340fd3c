package com.lanreren.weitongnian;

import android.text.format.DateUtils;
import android.widget.Toast;

/**
 * Shows "no more", stamps the footer label and stops the pull-up animation, since no request runs.
 */
class NewsNoMoreRunnable implements Runnable {

    final NewsRefreshListener outer;

    @Override
    public void run() {
        Toast.makeText(outer.activity, "没有更多记录", Toast.LENGTH_SHORT).show();
        // 更新上提刷新
        String label = DateUtils.formatDateTime(outer.activity,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        outer.activity.newsList.getLoadingLayoutProxy(false, true)
                .setLastUpdatedLabel(label);
        // 停止刷新动画
        outer.activity.newsList.onRefreshComplete();
    }

    NewsNoMoreRunnable(final NewsRefreshListener outer) {
        this.outer = outer;
    }
}
