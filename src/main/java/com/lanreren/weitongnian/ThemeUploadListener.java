/*
 * Receives the result of uploading a theme picture for MainActivity, and both callbacks dismiss
 * the progress dialog. On success, the JSON "ret" field decides between an error toast from
 * ErrorCode and applying the new theme. The URI from ThemeData goes into the current user's
 * profile, is shown in Fragment1.theme when that view exists, and is passed on through
 * activity.submitTheme.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.fragment.Fragment1;
import com.lanreren.weitongnian.javabean.ThemeData;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.ErrorCode;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.UploadUtilBitmap;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhaojin.utils.LogUtils;

import org.json.JSONObject;

class ThemeUploadListener extends UploadUtilBitmap {

    final MainActivity activity;

    ThemeUploadListener(MainActivity activity, String url, String uploadUrl,
                        Context context) {
        super(url, uploadUrl, context);
        this.activity = activity;
    }

    @Override
    public void httpPostField(Integer code) {
        LogUtils.e("post", "faild");
        DialogUtil.dismissDialog(activity.progressDialog);
        Toast.makeText(activity, "上传图片失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void httpPostSucess(Integer code, String strResult) {
        LogUtils.e("post", "success");
        DialogUtil.dismissDialog(activity.progressDialog);
        // Cleared after dismissal, so the activity holds no reference to the closed dialog.
        activity.progressDialog = null;
        try {
            JSONObject json = new JSONObject(strResult);
            // Any nonzero ret, for example 1, shows the message ErrorCode maps it to and leaves
            // the theme unchanged.
            if (json.getInt("ret") != 0) {
                Toast.makeText(activity,
                        ErrorCode.getString(json.getInt("ret")),
                        Toast.LENGTH_SHORT).show();
            } else {
                ThemeData themeData = JsonUtils.objectFromJson(strResult,
                        ThemeData.class);
                MainActivity.currentUser.getProfile()
                        .setThemeUrl(themeData.getUri());
                Fragment1 fragment1 = (Fragment1) MainActivity.fragments.get(0);
                // The static theme view is checked for null; when it is null, only the profile URL
                // changes.
                if (Fragment1.theme != null) {
                    ImageLoader.getInstance().displayImage(
                            MainActivity.currentUser
                                    .getProfile()
                                    .getThemeUrl(),
                            Fragment1.theme);
                }
                activity.submitTheme(themeData);
            }
        } catch (Exception e) {
            // Reached when strResult is not JSON or lacks "ret", among other failures; a generic
            // upload failure toast follows.
            e.printStackTrace();
            Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT)
                    .show();
        }

    }
}
