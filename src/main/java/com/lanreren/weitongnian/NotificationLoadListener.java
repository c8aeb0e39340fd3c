/*
 * Merges a page of notifications into NotificationParentActivity's list. A refreshType of 1 clears
 * the list and the noMoreRecords flag; any other value keeps the existing items. Either way the
 * matching header or footer gets a timestamp and the refresh ends. Each "list" entry is then
 * parsed into NotifyData and appended, and the id of the last one is stored in lastId. An empty
 * pull-up page sets noMoreRecords, which NotificationRefreshListener reads before it sends another
 * pull-up request.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import com.lanreren.weitongnian.javabean.NotifyData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NotificationLoadListener extends VolleyListerner {

    final NotificationParentActivity activity;
    final int refreshType; //1为下拉刷新，2为上拉加载

    NotificationLoadListener(NotificationParentActivity activity, Context context, int refreshType) {
        super(context);
        this.activity = activity;
        this.refreshType = refreshType;
    }

    @Override
    public void onSucess(JSONObject jsonObject) {

        try {
            if (refreshType == 1) {
                // 下拉刷新
                activity.notifyList.clear();
                // Cleared so that pull-up loading is allowed again after a fresh first page.
                activity.noMoreRecords = false;
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                activity.notifyListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(
                        label);
                activity.notifyListView.onRefreshComplete();
            } else {
                // 上拉加载
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                activity.notifyListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(
                        label);
                activity.notifyListView.onRefreshComplete();
            }

            JSONArray array = jsonObject.getJSONArray("list");
            NotifyData notifyData;
            for (int i = 0; i < array.length(); i++) {
                String json = array.getString(i);
                notifyData = JsonUtils.objectFromJson(json, NotifyData.class);
                if (i == array.length() - 1) {
                    // Only the final entry's id is kept. An empty array leaves lastId unchanged.
                    activity.lastId = notifyData.getId();
                }
                activity.notifyList.add(notifyData);
            }

            if (refreshType == 2) {
                // Only an empty pull-up page marks the end. A short but non-empty page still
                // allows another request.
                if (array.length() < 1) {
                    activity.noMoreRecords = true;
                    Toast.makeText(activity, "没有更多记录", Toast.LENGTH_SHORT).show();
                }
            }
            activity.resultCover.setVisibility(activity.notifyList.isEmpty() ? View.VISIBLE : View.GONE);
            activity.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the loading cover is hidden even if the JSON is malformed.
        activity.loadingCover.setVisibility(View.GONE);
    }


    /**
     * Overrides onToken_out so that this reply leaves the list untouched and only shows the
     * activity's login dialog.
     */
    @Override
    public void onToken_out(JSONObject jsonObject) {
        activity.showLoginDialog();
    }
}
