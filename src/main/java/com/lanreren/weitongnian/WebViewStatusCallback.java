/*
 * Loads the like and favorite flags of the current page into FoundWebviewActivity and sets both
 * icons; 0 shows the plain icon and any other value the filled one. onRet_0 is overridden with an
 * empty body, so that reply changes nothing on this screen.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.VolleyListerner;
import com.tianwan.app.weitongnian.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取点赞与收藏状态
 */
class WebViewStatusCallback extends VolleyListerner {
    final FoundWebviewActivity activity;

    WebViewStatusCallback(FoundWebviewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject response) {
        try {
            // A missing like field stops both updates; a missing favorite field leaves the like
            // update already applied.
            activity.praiseState = response.getInt("like");
            activity.praiseImage.setImageResource(activity.praiseState == 0 ? R.drawable.find_praise : R.drawable.find_praised);
            activity.collectState = response.getInt("favorite");
            activity.collectionImage.setImageResource(activity.collectState == 0 ? R.drawable.find_collection : R.drawable.find_collectiond);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onToken_out(JSONObject response) {
        activity.showLoginDialog();
    }

    @Override
    public void onRet_0(JSONObject response) {
    }
}
