/*
 * Success callback for the teacher-side entrance list request of EntranceTeacherActivity. It
 * parses the "list" array of the reply into EntranceData objects with JsonUtils. onToken_out is
 * not overridden here, so that case is left to VolleyListerner.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.javabean.EntranceData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class EntranceTeacherListCallback extends VolleyListerner {

    final EntranceTeacherActivity activity;

    EntranceTeacherListCallback(EntranceTeacherActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject response) {
        JsonUtils.listFromJsonWithSubKey(response.toString(), EntranceData.class, "list");
    }
}
