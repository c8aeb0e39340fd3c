/*
 * Parses the parent-side entrance reply, taking its "list" array as EntranceData, and passes the
 * result to EntranceParentsActivity.showAttendance. onToken_out asks for a new login.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.javabean.EntranceData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;

import java.util.List;

import org.json.JSONObject;

/**
 * 进出查询-家长端
 */
class EntranceParentsListCallback extends VolleyListerner {

    final EntranceParentsActivity activity;

    EntranceParentsListCallback(EntranceParentsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject response) {
        List<EntranceData> list = JsonUtils.listFromJsonWithSubKey(response.toString(), EntranceData.class, "list");
        // A null result leaves the screen unchanged; an empty list is still passed on and shown.
        if (null != list) {
            activity.showAttendance(list);
        }
    }

    @Override
    public void onToken_out(JSONObject response) {
        activity.showLoginDialog();
    }
}
