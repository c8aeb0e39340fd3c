/*
 * On a reply for PiLiangActivity, closes its progress dialog, sets result code 1 for the calling
 * activity and then finishes it.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class BatchActionListener extends VolleyListerner {

    final PiLiangActivity activity;

    BatchActionListener(PiLiangActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject jsonObject) {
        DialogUtil.dismissDialog(activity.progressDialog);
        // The result must be set before finish(), so that the caller receives code 1.
        activity.setResult(1);
        activity.finish();
    }
}
