/*
 * Turns the camera list in a server reply into CameraData objects and hands them to the video tab.
 * When the list is empty it clears the shared current user's camera instead. An expired token
 * brings up the login dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.fragment.BabyVideoFragment;
import com.lanreren.weitongnian.javabean.CameraData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.zhaojin.utils.LogUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CameraListListener extends VolleyListerner {

    final MainActivity activity;

    CameraListListener(final MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject response) {
        String listJson = null;
        try {
            // On a missing "list" key the exception is only logged, so listJson stays null and goes to
            // listFromJson as null.
            listJson = response.get("list").toString();
        } catch (JSONException e) {
            LogUtils.e("异常", e.toString());
            e.printStackTrace();
        }
        List<CameraData> carmerDatas = JsonUtils
                .listFromJson(listJson, CameraData.class);
        LogUtils.e("摄像头数据加载" + carmerDatas.size());
        // An empty list stores an empty camera id on the static current user and skips the
        // fragment, so the fragment keeps whatever data it already had.
        if (carmerDatas.size() < 1) {
            MainActivity.currentUser.setCurrentCamera("");
        } else {
            // Index 2 of the static MainActivity.fragments list is cast to BabyVideoFragment, so
            // the list must hold that fragment at that position or the cast throws.
            BabyVideoFragment fragment = (BabyVideoFragment) MainActivity.fragments
                    .get(2);
            fragment.setData(carmerDatas);
        }
    }

    @Override
    public void onToken_out(JSONObject response) {
        activity.showLoginDialog();
    }

}
