/*
 * Timer tick for the verification countdown: each run decrements activity.countdown and sends the
 * new value as msg.what to the activity's handler, e.g. 60 becomes 59.
 */
package com.lanreren.weitongnian;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final VerificationActivity activity;

    CountdownTask(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdown--;
        Message msg = new Message();
        msg.what = activity.countdown;
        activity.handler.sendMessage(msg);
    }
}
