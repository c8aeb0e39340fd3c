/*
 * Receives countdown ticks for RegisterCodeActivity. A what value below 1 turns resend back on;
 * any other value goes to updateCountdownText for display.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.os.Message;

class RegisterCodeHandler extends Handler {

    final RegisterCodeActivity activity;

    RegisterCodeHandler(RegisterCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The test what < 1 covers 0 and any negative value, so a tick that goes past zero still
        // turns resend back on.
        if (msg.what < 1) {
            activity.setResendEnabled(true);
            // 取消发送按钮灰色
        } else {
            activity.updateCountdownText(msg.what);
        }
    }
}
