/*
 * On a successful book submit it shows a confirmation toast, returns result code 1 to the activity
 * that started NewBookActivity and finishes it; the VolleyListerner base handles the other reply
 * outcomes.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class NewBookSubmitListener extends VolleyListerner {

    final NewBookActivity activity;

    NewBookSubmitListener(final NewBookActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject response) {
        Toast.makeText(activity, "评价发送成功", Toast.LENGTH_SHORT).show();
        activity.setResult(1);
        activity.finish();
    }
}
