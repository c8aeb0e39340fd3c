/*
 * Handles the version-check reply and stores it in updater.info, which the dialog, downloader and
 * cancel listener read later. A nonzero isLast means a newer version exists. Check mode 2 then
 * opens UpdataActivity, and any other mode shows the update dialog. With no update, mode 2 only
 * shows a toast, while other modes log in after a delay.
 */
package com.lanreren.weitongnian.update;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.lanreren.weitongnian.UpdataActivity;
import com.lanreren.weitongnian.javabean.UpdataInfoData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class VersionResponseListener extends VolleyListerner {
  final VersionUpdater updater;

  VersionResponseListener(VersionUpdater updater, Context context) {
    super(context);
    this.updater = updater;
  }

  @Override
  public void onSucess(JSONObject response) {
    // info must be set before showUpdateDialog, because the dialog reads its version and
    // description.
    updater.info = JsonUtils.objectFromJson(response.toString(), UpdataInfoData.class);
    if (updater.info.getIsLast() != 0) {
      // 检查模式 2：跳转到更新页面
      if (updater.checkMode == 2) {
        Toast.makeText(updater.context, "发现新版本", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(updater.context, UpdataActivity.class);
        intent.putExtra("data", updater.info);
        updater.context.startActivity(intent);
      } else {
        updater.showUpdateDialog();
      }
    } else {
      if (updater.checkMode == 2) {
        Toast.makeText(updater.context, "已经是最新版本", Toast.LENGTH_SHORT)
            .show();
      } else {
        // 延迟后自动登录
        Handler handler = new Handler();
        RetryLoginTask task = new RetryLoginTask(this);
        // Runs on the looper of the thread that created the Handler, one second after this
        // response.
        handler.postDelayed(task, 1000);
      }
    }
  }

}
