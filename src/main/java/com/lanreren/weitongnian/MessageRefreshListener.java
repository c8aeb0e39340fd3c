/*
 * Routes the message list's pull gestures. A pull-down reloads from the start with type 1 and
 * schedules the header to close after 500 ms. A pull-up loads more with type 2, or, once
 * MessageActivity has marked that there are no more records, only shows that notice.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MessageRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final MessageActivity activity;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // new Handler() binds to the looper of the thread that calls this method, so the runnable
        // later runs on that same thread.
        new Handler()
                .postDelayed(new MessageRefreshDoneRunnable(this), 500);
        activity.loadMessages(1);
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // Here noMoreRecords is set once a load-more returns nothing; further pull-ups only show "no
        // more" after 200 ms.
        if (activity.noMoreRecords) {
            new Handler().postDelayed(new MessageNoMoreRunnable(this), 200);
        } else {
            activity.loadMessages(2);
        }
    }

    MessageRefreshListener(final MessageActivity activity) {
        this.activity = activity;
    }
}
