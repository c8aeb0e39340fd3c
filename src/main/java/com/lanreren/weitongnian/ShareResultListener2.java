/*
 * Receives share results for FoundWebviewActivity. The three-argument callback logs the status
 * code and shows a success toast only when the code is 200; the no-argument callback does nothing.
 */
package com.lanreren.weitongnian;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.zhaojin.utils.LogUtils;

/**
 * 分享结果回调
 */
class ShareResultListener2 implements SocializeListeners.SnsPostListener {
    final FoundWebviewActivity activity;

    ShareResultListener2(FoundWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(SHARE_MEDIA media, int statusCode, com.umeng.socialize.bean.at entity) {
        LogUtils.e("stCode", "" + statusCode);
        if (statusCode == 200) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }
    }
}
