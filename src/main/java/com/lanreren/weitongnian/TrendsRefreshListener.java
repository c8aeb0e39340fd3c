/*
 * Handles the trends list's pull-to-refresh gestures. A pull-down always calls loadDynamics(1). A
 * pull-up calls loadDynamics(2) unless activity.loading is set; in that case
 * TrendsNoMoreRecordsRunnable ends the gesture after 500 ms without any request.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zhaojin.utils.LogUtils;

class TrendsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final TrendsActivity activity;

    TrendsRefreshListener(TrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadDynamics(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.loading) {// 没有更多记录

            // This posts no request, so the runnable has to end the refresh itself.
            new Handler().postDelayed(new TrendsNoMoreRecordsRunnable(this), 500);
        } else {
            activity.loadDynamics(2);
            LogUtils.e("上拉加载", "type=2");
        }
    }

}
