/*
 * Merges a page of school dynamics into TrendsActivity. A refreshType of 1 clears dynamics and
 * resets the loading flag; other values keep the existing items. Each path timestamps the matching
 * header or footer and ends the refresh. The "list" array is then parsed into SchoolDynamicItem
 * objects and appended. The loading flag works as the no-more-records marker that
 * TrendsRefreshListener checks before it asks for another page.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.lanreren.weitongnian.javabean.SchoolDynamicItem;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;

import java.util.List;

import org.json.JSONObject;

class TrendsLoadListener extends VolleyListerner {

    final TrendsActivity activity;
    final int refreshType; //1为下拉刷新，2为上拉加载

    TrendsLoadListener(TrendsActivity activity, Context context, int refreshType) {
        super(context);
        this.activity = activity;
        this.refreshType = refreshType;
    }

    @Override
    public void onSucess(JSONObject jsonObject) {
        // Hidden before parsing, so a failure below still removes the cover.
        activity.loadingCover.setVisibility(View.GONE);
        List<SchoolDynamicItem> items;
        try {
            if (refreshType == 1) {// 下拉刷新
                activity.dynamics.clear();
                // Setting this to false allows pull-up requests again after a fresh first page.
                activity.loading = false;
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                activity.listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                activity.listView.onRefreshComplete();
            } else {// 上拉加载
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                activity.listView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
                activity.listView.onRefreshComplete();
            }

            // The whole object is turned back into a string so the helper can read the "list"
            // sub-key itself.
            items = JsonUtils.listFromJsonWithSubKey(jsonObject.toString(), SchoolDynamicItem.class, "list");
            activity.dynamics.addAll(items);
            // On an empty page, the cover shows only if nothing at all is listed. A pull-up also
            // sets loading, so later pull-ups stop sending requests.
            if (items.size() == 0) {
                activity.resultCover.setVisibility(activity.dynamics.size() == 0 ? View.VISIBLE : View.GONE);
                if (refreshType == 2) {
                    activity.loading = true;
                }

            } else {
                activity.resultCover.setVisibility(View.GONE);
                // lastId takes the id of this page's final item. An empty page leaves it
                // unchanged.
                activity.lastId = items.get(items.size() - 1).getId();
            }
            activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Catching Exception also covers failures in the JSON helper. In that case the adapter
            // refresh above is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Overrides onToken_out so that this reply leaves dynamics untouched and only shows the
     * activity's login dialog.
     */
    @Override
    public void onToken_out(JSONObject jsonObject) {
        activity.showLoginDialog();
    }
}
