/*
 * Handles a JSON reply for AgreeActivity. It closes the activity's progress dialog and puts the
 * reply's "protocol" string into the content view. If that text ends up empty, it also reveals the
 * no-data view.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONException;
import org.json.JSONObject;

class AgreementLoadListener extends VolleyListerner {

    final AgreeActivity activity;

    AgreementLoadListener(AgreeActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject jsonObject) {
        DialogUtil.dismissDialog(activity.progressDialog);
        try {
            activity.contentView.setText(jsonObject.getString("protocol"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This check runs after the try. A reply with no "protocol" key leaves the earlier text in
        // place, so the no-data view appears only if that text was already empty.
        if (activity.contentView.getText().toString().equals("")) {
            activity.noDataView.setVisibility(View.VISIBLE);
        }
    }
}
