/*
 * Handles a successful Volley response with live-stream data. The JSON is mapped to LivingData,
 * and its URI either starts playback in the player or, when blank, leads to a short failure toast.
 */
package com.lanreren.weitongnian.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lanreren.weitongnian.javabean.LivingData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.zhaojin.utils.StringUtils;

import org.json.JSONObject;

class LiveUriListener extends VolleyListerner {
    
    final MyVideoPlayer player;
    
    LiveUriListener(MyVideoPlayer videoPlayer, Context context) {
        super(context);
        player = videoPlayer;
    }
    
    @Override
    public void onSucess(JSONObject response) {
        LivingData data = JsonUtils.objectFromJson(response.toString(), LivingData.class);
        if (StringUtils.isNullOrBlanK(data.getUri())) {
            Toast.makeText(player.getContext(), "获取直播地址失败", Toast.LENGTH_SHORT).show();
        } else {
            player.playUri(Uri.parse(data.getUri()));
            // The background image is hidden only after a URI has been handed to the player, so it
            // stays visible when no address came back.
            player.videoBgImage.setVisibility(View.GONE);
        }
    }
}
