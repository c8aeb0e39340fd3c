/*
 * Listener for NotificationParentActivity requests that ignores the outcome. onSucess and onRet_0
 * are overridden with empty bodies, so neither outcome changes any view or field of the activity.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class NotificationNoopListener extends VolleyListerner {

    final NotificationParentActivity activity;

    NotificationNoopListener(NotificationParentActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject jsonObject) {

    }

    @Override
    public void onRet_0(JSONObject jsonObject) {

    }
}
