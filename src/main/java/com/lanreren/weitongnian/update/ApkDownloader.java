/*
 * Downloads the new APK through DownFileUtil and ignores progress. On completion it installs the
 * file at the external storage root named "weitongnian" plus the version plus ".apk".
 */
package com.lanreren.weitongnian.update;

import android.content.Context;
import android.os.Environment;

import com.zhaojin.utils.DownFileUtil;

class ApkDownloader extends DownFileUtil {
  final VersionUpdater updater;

  ApkDownloader(VersionUpdater updater, Context context, String url, String fileName,
      String filePath, String app_name) {
    super(context, url, fileName, filePath, app_name);
    this.updater = updater;
  }

  @Override
  public void downChange(long progress, long totalLength) {

  }

  @Override
  public void downOK() {
    // Built the same way as the path VersionUpdater.onClick deletes and the file name downloadApk
    // passes, so all three must change together.
    String apkPath =
        Environment.getExternalStorageDirectory().getAbsolutePath() + "/weitongnian"
            + updater.info.getVersion() + ".apk";
    insertAPK(apkPath, updater.context);
  }
}
