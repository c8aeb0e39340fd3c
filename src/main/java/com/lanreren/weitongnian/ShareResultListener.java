/*
 * Share listener for the collection web view. The three-argument callback logs the status code and
 * shows a success toast only when the code is 200. The no-argument callback does nothing.
 */
package com.lanreren.weitongnian;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.zhaojin.utils.LogUtils;

class ShareResultListener implements SocializeListeners.SnsPostListener {
    final CollectionWebviewActivity activity;

    ShareResultListener(CollectionWebviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(SHARE_MEDIA media, int statusCode, com.umeng.socialize.bean.at entity) {
        LogUtils.e("stCode", String.valueOf(statusCode));
        if (statusCode == 200) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void a() {
    }
}
