/*
 * Fills one week page of EntranceListActivity from the server reply. It replaces that page's entry
 * in entranceCache with a map of EntranceData keyed by send date plus type, then draws the page
 * into the view that asked for it. EntranceTagPageViewFactory reads the same cache to skip
 * reloading.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;

import com.lanreren.weitongnian.javabean.EntranceData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进出管理-获取进出记录
 */
class EntranceListPageCallback extends VolleyListerner {
    final EntranceListActivity activity;
    final int position;
    final View view;

    EntranceListPageCallback(EntranceListActivity activity, Context context, int position, View view) {
        super(context);
        this.activity = activity;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onSucess(JSONObject response) {
        // The empty map is stored before parsing, so even a failed parse marks the page as cached
        // and later views of it will not reload.
        activity.entranceCache.put(position, new HashMap<String, EntranceData>());
        try {
            JSONArray array = response.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                EntranceData entrance = JsonUtils.objectFromJson(array.getString(i), EntranceData.class);
                // Two records with the same send date and type share a key, and the later one
                // replaces the earlier.
                activity.entranceCache.get(position).put(entrance.getSendDate() + entrance.getType(), entrance);
            }
            activity.fillWeekView(view, position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onToken_out(JSONObject response) {
        activity.showLoginDialog();
    }
}
