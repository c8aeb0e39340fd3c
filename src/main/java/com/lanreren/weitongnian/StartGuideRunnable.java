/*
 * Opens GuideActivity and finishes StartActivity. It then stores the version from
 * StringUtils.getCurrentVersion through SaveDate.setVersion.
 */
package com.lanreren.weitongnian;

import android.content.Intent;

import com.lanreren.weitongnian.util.SaveDate;
import com.zhaojin.utils.StringUtils;

class StartGuideRunnable implements Runnable {

    final StartAnimationListener listener;

    StartGuideRunnable(StartAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.startActivity(new Intent(listener.activity, GuideActivity.class));
        listener.activity.finish();// 保存版本号
        // Uses the application context because the activity was finished on the line above.
        SaveDate.getInstence(listener.activity.getApplicationContext()).setVersion(
                StringUtils.getCurrentVersion(listener.activity));
    }
}
