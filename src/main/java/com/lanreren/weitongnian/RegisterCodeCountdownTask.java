/*
 * On each timer tick, lowers the static countdown held on RegisterCodeActivity. It then sends the
 * new value as the message's what field to the activity's handler.
 */
package com.lanreren.weitongnian;

import android.os.Message;

import java.util.TimerTask;

class RegisterCodeCountdownTask extends TimerTask {

    final RegisterCodeActivity activity;

    RegisterCodeCountdownTask(RegisterCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RegisterCodeActivity.countdown--;
        // The TimerTask runs on the Timer's thread, so the value travels in a message and the
        // handler's thread does the UI work.
        Message msg = new Message();
        msg.what = RegisterCodeActivity.countdown;
        activity.handler.sendMessage(msg);
    }
}
