/*
 * Applies the article's current like and favorite flags from the server reply to the collection
 * web view. The reply sets both stored states and both icons. A token-out reply is handed to the
 * activity, and onRet_0 is overridden to do nothing.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.VolleyListerner;
import com.tianwan.app.weitongnian.R;

import org.json.JSONException;
import org.json.JSONObject;

// 获取喜欢与收藏状态
class CollectionStatusListener extends VolleyListerner
{
    final CollectionWebviewActivity activity;

    CollectionStatusListener(CollectionWebviewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject jsonObject) {
        try {
            activity.likeState = jsonObject.getInt("like");
            activity.likeButton.setImageResource(activity.likeState == 0 ? R.drawable.find_praise : R.drawable.find_praised);
            // If "like" is missing, the JSONException skips both updates; if only "favorite" is
            // missing, the like state and icon are already applied.
            activity.favoriteState = jsonObject.getInt("favorite");
            activity.favoriteButton.setImageResource(activity.favoriteState == 0 ? R.drawable.find_collection : R.drawable.find_collectiond);
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onToken_out(JSONObject jsonObject) {
        this.activity.handleTokenOut();
    }

    @Override
    public void onRet_0(JSONObject jsonObject) {
    }

}
