/*
 * Posted by VersionResponseListener with a 1000 ms delay when no update is pending on the
 * automatic path. It logs in with the saved uid, password and role plus the device id. login opens
 * the choice screen when uid or password is empty.
 */
package com.lanreren.weitongnian.update;

import android.app.Activity;

import com.lanreren.weitongnian.util.DeviceCode;
import com.lanreren.weitongnian.util.SaveDate;

class RetryLoginTask implements Runnable {
  final VersionResponseListener listener;

  RetryLoginTask(VersionResponseListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.updater.login(SaveDate.getInstence((Activity) listener.updater.context).getUid(),
        SaveDate.getInstence((Activity) listener.updater.context).getPwd(), SaveDate
            .getInstence(listener.updater.context).getRole(),
        DeviceCode.getDeviceId((listener.updater.context)));
  }
}
