/*
 * Extends DownFileUtil for UpdataActivity's update download. When downOK is called, it passes
 * insertAPK a path built from external storage, "/weitongnian", the version in activity.updateInfo
 * and ".apk". downChange ignores progress.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.os.Environment;

import com.zhaojin.utils.DownFileUtil;

class UpdateDownloadTask extends DownFileUtil {

    final UpdataActivity activity;

    UpdateDownloadTask(UpdataActivity activity, Context context, String url, String fileName,
                       String path, String appName) {
        super(context, url, fileName, path, appName);
        this.activity = activity;
    }

    /**
     * Example: with external storage at /storage/emulated/0 and version 2.1, the path is
     * /storage/emulated/0/weitongnian2.1.apk, with no separator between the name and the version.
     */
    @Override
    public void downOK() {
        //下载成功，安装apk
        insertAPK(Environment.getExternalStorageDirectory().getAbsolutePath() + "/weitongnian"
                + activity.updateInfo.getVersion() + ".apk", activity);
    }

    @Override
    public void downChange(long progress, long totalLength) {

    }
}
