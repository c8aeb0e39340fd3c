/*
 * Receives countdown ticks from CountdownTask on the handler's thread: msg.what holds the count
 * left, and any value below 1 calls updateSendButton(true) instead of updating the text.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final VerificationActivity activity;

    CountdownHandler(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what < 1) {
            // 倒计时结束
            activity.updateSendButton(true);
        } else {
            // 更新倒计时
            activity.updateCountdownText(msg.what);
        }
    }
}
