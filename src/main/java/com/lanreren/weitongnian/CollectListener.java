/*
 * Applies a successful collect or uncollect request to AlbumSongsActivity.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class CollectListener extends VolleyListerner {
    final AlbumSongsActivity activity;
    final int collectAction;

    CollectListener(AlbumSongsActivity activity, Context context, int collectAction) {
        super(context);
        this.activity = activity;
        this.collectAction = collectAction;
    }

    @Override
    public void onRet_0(JSONObject json) {
    }

    @Override
    public void onSucess(JSONObject json) {
        // collectAction 0 means the album was collected, so favorite becomes 1 and "已收藏" is shown;
        // any other action sets favorite to 0.
        activity.favorite = (collectAction == 0 ? 1 : 0);
        Toast.makeText(activity, collectAction == 0 ? "已收藏" : "取消收藏", Toast.LENGTH_SHORT).show();
        activity.updateCollectIcon();
        // The UPDATE_LAST_PAGE result goes to the caller when this activity finishes, unless a
        // later setResult replaces it.
        activity.setResult(Cantent.UPDATE_LAST_PAGE);
    }

    @Override
    public void onToken_out(JSONObject json) {
    }
}
