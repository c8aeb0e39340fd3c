/*
 * A Handler that drops every message it receives; Runnables posted to it still run on its looper.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.os.Message;

final class EmptyMessageHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        // Messages are ignored.
    }
}
