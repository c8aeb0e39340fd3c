/*
 * Applies one page of messages from the server to MessageActivity. Type 1 is a pull-down refresh
 * that resets the list and the no-more flag; type 2 is a load-more that appends. Both stamp the
 * matching header or footer with the current time, stop the animation, move the offset to the last
 * item's id when the page is not empty, and refresh the adapter. Afterwards the loading cover is
 * hidden and the empty-result cover tracks whether any messages remain.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.lanreren.weitongnian.javabean.MessageData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;

import java.util.List;

import org.json.JSONObject;

class MessageListListener extends VolleyListerner {

    final MessageActivity activity;
    final int type;

    MessageListListener(final MessageActivity activity, Context context,
            int type) {
        super(context);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSucess(JSONObject response) {
        try {
            if (type == 1) {
                // Clearing the list before the page is added makes a refresh replace the list, and
                // resetting the flag lets pull-ups load again after an earlier empty page.
                activity.noMoreRecords = false;
                activity.messages.clear();
                // 更新下拉刷新
                String label = DateUtils.formatDateTime(activity,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // getLoadingLayoutProxy(true, false) selects the header layout used for pull-down,
                // and (false, true) in the else branch selects the footer used for pull-up.
                activity.listView.getLoadingLayoutProxy(true, false)
                        .setLastUpdatedLabel(label);
                // 停止刷新动画
                activity.listView.onRefreshComplete();
            } else {
                // 更新上提刷新
                String label = DateUtils.formatDateTime(activity,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                activity.listView.getLoadingLayoutProxy(false, true)
                        .setLastUpdatedLabel(label);
                // 停止刷新动画
                activity.listView.onRefreshComplete();
            }
            List<MessageData> newData = JsonUtils
                    .listFromJsonWithSubKey(response.toString(),
                            MessageData.class, "list");
            if (newData != null && newData.size() > 0) {
                // For example, a page whose items have ids 40, 39 and 38 leaves offset at 38; an
                // empty page keeps the old offset.
                activity.offset = newData.get(newData.size() - 1).getId();
            }
            // An empty load-more page sets noMoreRecords, which blocks later pull-ups. If newData is
            // null this throws; the catch below swallows it.
            if (type == 2 && newData.size() < 1) {
                activity.noMoreRecords = true;
            }
            activity.messages.addAll(newData);
            activity.adapter.notifyDataSetChanged();
            activity.loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure in parsing or updating, the adapter is still told to redraw and
            // loaded stays unchanged. The covers below are then set from whatever messages the
            // list already holds.
            activity.adapter.notifyDataSetChanged();
        }

        activity.loadingCover.setVisibility(View.GONE);
        if (activity.messages.size() == 0) {
            activity.resultCover.setVisibility(View.VISIBLE);
        } else {
            activity.resultCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRet_0(JSONObject response) {
        activity.loadingCover.setVisibility(View.GONE);
        // 停止刷新动画
        activity.listView.onRefreshComplete();
        if (activity.messages.size() == 0) {
            activity.resultCover.setVisibility(View.VISIBLE);
        } else {
            activity.resultCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void onToken_out(JSONObject response) {
        activity.showLoginDialog();
    }

}
