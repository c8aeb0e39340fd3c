/*
 * Runs when the update dialog is cancelled, either by the back key or by the cancel button, which
 * calls dialog.cancel(). If the server marks the current API state as 1 and isLast as 1, the user
 * is told the version is too old and the activity closes. Otherwise login continues with the saved
 * credentials.
 */
package com.lanreren.weitongnian.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DeviceCode;
import com.lanreren.weitongnian.util.SaveDate;
import com.zhaojin.utils.StringUtils;

/**
 * 对话框取消监听
 */
class CancelDialogListener implements DialogInterface.OnCancelListener {
  final VersionUpdater updater;

  CancelDialogListener(VersionUpdater updater) {
    this.updater = updater;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // The blank check runs first so Integer.valueOf never sees an empty value. A non-numeric value
    // would still throw NumberFormatException.
    if (!StringUtils.isNullOrBlanK(updater.info.getCurrentApiState())
        && Integer.valueOf(updater.info.getCurrentApiState()) == 1
        && updater.info.getIsLast() == 1) {
      Toast.makeText(updater.context, "您的版本太低,已不能使用", Toast.LENGTH_SHORT).show();
      ((Activity) updater.context).finish();
    } else {
      // The context is cast to Activity, so the updater must be built with an Activity.
      updater.login(SaveDate.getInstence(((Activity) updater.context)).getUid(), SaveDate
          .getInstence(((Activity) updater.context)).getPwd(),
          SaveDate.getInstence(updater.context).getRole(), DeviceCode.getDeviceId(updater.context));
    }
  }
}
