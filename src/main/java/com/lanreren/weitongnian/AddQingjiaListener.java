/*
 * Handles the server reply to an AddQingjiaActivity request. On success it closes the activity's
 * progress dialog, returns result code 1 to the caller and finishes the activity. On an expired
 * token it asks the activity to show its login dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class AddQingjiaListener extends VolleyListerner {

    final AddQingjiaActivity activity;

    AddQingjiaListener(final AddQingjiaActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject response) {
        DialogUtil.dismissDialog(activity.progressDialog);
        DialogUtil.dismissDialog(activity.progressDialog);
        activity.setResult(1);
        activity.finish();
    }

    @Override
    public void onToken_out(JSONObject response) {
        activity.showLoginDialog();
    }
}
