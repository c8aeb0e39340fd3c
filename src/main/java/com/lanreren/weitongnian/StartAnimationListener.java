/*
 * Reacts to the end of StartActivity's animation. When versionChanged is set, it posts
 * StartGuideRunnable to the activity's handler; otherwise it calls loadData directly. Start and
 * repeat events are ignored.
 */
package com.lanreren.weitongnian;

import android.view.animation.Animation;

class StartAnimationListener implements Animation.AnimationListener {

    final StartActivity activity;

    StartAnimationListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.versionChanged) {//版本改变了跳到启动页，并且记录版本号
            activity.handler.post(new StartGuideRunnable(this));
        } else {
            activity.loadData();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
