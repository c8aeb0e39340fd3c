/*
 * Drives the notification list's pull-to-refresh gestures. Pulling down always reloads the first
 * page through loadList(1). Pulling up calls loadList(2) unless noMoreRecords is set; in that case
 * only a delayed toast runs and the gesture ends.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NotificationRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final NotificationParentActivity activity;

    NotificationRefreshListener(NotificationParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新

        new Handler().postDelayed(new RefreshCompleteRunnable2(this), 500);
        // The runnable posted above ends the refresh after 500 ms, whether or not this request has
        // answered.
        activity.loadList(1);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //上啦加载
        if (activity.noMoreRecords) {
            // No request is made on this path. The runnable ends the gesture after 500 ms.
            new Handler().postDelayed(new NoMoreRecordsToastRunnable(this), 500);
        } else {
            activity.loadList(2);
        }
    }

}
