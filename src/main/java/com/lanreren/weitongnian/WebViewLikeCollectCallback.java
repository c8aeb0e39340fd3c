/*
 * Applies the result of a like or collect request to FoundWebviewActivity. path selects which of
 * the two is updated, and action selects whether it is set or undone; the matching state field and
 * icon then change to match. Setting either one records an analytics event tagged with the current
 * user's school and class names, while undoing sends no event. Collect changes also show a toast.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.VolleyListerner;
import com.tianwan.app.weitongnian.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 点赞收藏
 */
class WebViewLikeCollectCallback extends VolleyListerner {

    /**
     * This must match the like path exactly, character for character, or the reply is handled as a
     * collect.
     */
    final String path;
    final int action;
    final FoundWebviewActivity activity;

    WebViewLikeCollectCallback(FoundWebviewActivity activity, Context context, String path, int action) {
        super(context);
        this.activity = activity;
        this.path = path;
        this.action = action;
    }

    @Override
    public void onSucess(JSONObject response) {
        // path is the request path; any other path counts as collect.
        if ("/encyclopeida/like".equals(path)) {
            // action 0 means the item was just liked or collected, any other value undone.
            if (action == 0) {
                // State 1 shows the filled icon and 0 the plain one, the same encoding that
                // WebViewStatusCallback reads from the server.
                activity.praiseState = 1;

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("schoolName", MainActivity.currentUser.getSchoolName());
                params.put("className", MainActivity.currentUser.getClassName());
                com.umeng.analytics.MobclickAgent.onEvent(activity, "parenting_encyclopedia_click_like", params);
            } else {
                activity.praiseState = 0;
            }
            // The icon is chosen from the stored state rather than from action, so the icon and
            // the field cannot disagree.
            activity.praiseImage.setImageResource(activity.praiseState == 0 ? R.drawable.find_praise : R.drawable.find_praised);
        } else {
            if (action == 0) {
                activity.collectState = 1;

                HashMap<String, String> params = new HashMap<String, String>();
                // MainActivity.currentUser must be set here, or this throws before the toast and
                // icon below are updated.
                params.put("schoolName", MainActivity.currentUser.getSchoolName());
                params.put("className", MainActivity.currentUser.getClassName());
                com.umeng.analytics.MobclickAgent.onEvent(activity, "parenting_encyclopedia_collection", params);

                Toast.makeText(activity, "已添加至:我的收藏", Toast.LENGTH_SHORT).show();
            } else {
                activity.collectState = 0;
                Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
            }
            activity.collectionImage.setImageResource(activity.collectState == 0 ? R.drawable.find_collection : R.drawable.find_collectiond);
        }
    }

    @Override
    public void onToken_out(JSONObject response) {
        activity.showLoginDialog();
    }
}
