/*
 * When a message-list request fails, it removes the loading cover and stops the pull-to-refresh
 * animation. The empty-result cover appears only when no messages are held, so earlier results
 * stay on screen after a failed refresh.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

class MessageErrorListener extends VolleyErrorListoner {

    final MessageActivity activity;

    @Override
    public void onError(VolleyError error) {
        activity.loadingCover.setVisibility(View.GONE);
        // 停止刷新动画
        activity.listView.onRefreshComplete();
        if (activity.messages.size() == 0) {
            activity.resultCover.setVisibility(View.VISIBLE);
        } else {
            activity.resultCover.setVisibility(View.GONE);
        }
    }

    MessageErrorListener(final MessageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
