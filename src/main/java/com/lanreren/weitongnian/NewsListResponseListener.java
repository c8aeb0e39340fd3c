/*
 * Applies one page of news to NewsActivity's shared notifyList, in a mode chosen by refreshType. A
 * value of 1 empties the list, resets nextPage to 2 and stamps the pull-down header. Any other
 * value advances nextPage and stamps the pull-up footer. Both paths end the refresh spinner, then
 * each "list" element is parsed into NotifyData and appended before the adapter is told to redraw.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.lanreren.weitongnian.javabean.NotifyData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewsListResponseListener extends VolleyListerner {

    final NewsActivity activity;
    final int refreshType; // 1 = pull down refresh, 2 = pull up refresh

    NewsListResponseListener(NewsActivity activity, Context context, int refreshType) {
        super(context);
        this.activity = activity;
        this.refreshType = refreshType;
    }

    @Override
    public void onSucess(JSONObject jsonObject) {
        try {
            // currentPage takes the server's "pagesize" value on every reply. If that key is
            // missing, the call throws and all the list handling below is skipped.
            activity.currentPage = jsonObject.getInt("pagesize");
            if (refreshType == 1) {
                activity.notifyList.clear();
                // Page 1 has just been loaded, so the next pull-up asks for page 2. Each later
                // pull-up then adds one: 2, 3, 4 and so on.
                activity.nextPage = 2;
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                activity.newsList.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                activity.newsList.onRefreshComplete();
            } else {
                activity.nextPage++;
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                activity.newsList.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
                activity.newsList.onRefreshComplete();
            }
            // An empty array adds nothing. The empty-result cover below then depends only on what
            // the list already held.
            JSONArray array = jsonObject.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                String json = array.getString(i);
                NotifyData notice = JsonUtils.objectFromJson(json, NotifyData.class);

                activity.notifyList.add(notice);
            }
            activity.resultCover.setVisibility(activity.notifyList.isEmpty() ? View.VISIBLE : View.GONE);
            activity.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the loading cover is hidden even when parsing fails part
        // way.
        activity.loadingCover.setVisibility(View.GONE);
    }
}
