/*
 * Handles the server reply to toggling like or favorite on an encyclopedia article. The request
 * path decides which state changes: the like path updates likeState and the like icon, and any
 * other path updates favoriteState and the favorite icon. An actionType of 0 means the item was
 * just turned on, and any other value means it was turned off. Turning either one on also sends an
 * analytics event tagged with the current user's school and class name.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.VolleyListerner;
import com.tianwan.app.weitongnian.R;

import java.util.HashMap;

import org.json.JSONObject;

// 喜欢与收藏
class CollectionLikeListener extends VolleyListerner
{
    final CollectionWebviewActivity activity;
    final String url;
    final int actionType;

    CollectionLikeListener(CollectionWebviewActivity activity, Context context, String url, int actionType) {
        super(context);
        this.activity = activity;
        this.url = url;
        this.actionType = actionType;
    }

    @Override
    public void onSucess(JSONObject jsonObject) {
        if ("/encyclopeida/like".equals(url)) {
            if (actionType == 0) {
                activity.likeState = 1;
                HashMap<String, String> map = new HashMap<>();
                map.put("schoolName", MainActivity.currentUser.getSchoolName());
                map.put("className", MainActivity.currentUser.getClassName());
                com.umeng.analytics.MobclickAgent.onEvent(activity, "parenting_encyclopedia_click_like", map);
            }
            else {
                activity.likeState = 0;
            }

            // The icon follows the stored state: 0 shows the unliked image and any other value
            // shows the liked one.
            activity.likeButton.setImageResource(activity.likeState == 0 ? R.drawable.find_praise : R.drawable.find_praised);
        }
        else {
            if (actionType == 0) {
                HashMap<String, String> map = new HashMap<>();
                map.put("schoolName", MainActivity.currentUser.getSchoolName());
                map.put("className", MainActivity.currentUser.getClassName());
                com.umeng.analytics.MobclickAgent.onEvent(activity, "parenting_encyclopedia_collection", map);
                activity.favoriteState = 1;
                Toast.makeText(activity, "已添加至:我的收藏", Toast.LENGTH_SHORT).show();
            }
            else {
                activity.favoriteState = 0;
                // Result code 2 is set only when a favorite is removed, so the screen that started
                // this one can detect the removal when it regains control.
                activity.setResult(2);
                Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
            }

            activity.favoriteButton.setImageResource(activity.favoriteState == 0 ? R.drawable.find_collection : R.drawable.find_collectiond);
        }
    }

    @Override
    public void onToken_out(JSONObject jsonObject) {
        this.activity.handleTokenOut();
    }
}
