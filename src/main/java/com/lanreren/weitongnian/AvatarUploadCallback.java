/*
 * Handles the reply to an avatar image upload on the settings screen. A successful post is parsed
 * as JSON. When "ret" is 0, the parsed image is stored on the activity and submitAvatar is called.
 * A nonzero ret, a parse failure or a failed post each close the loading dialog and show a toast.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.ErrorCode;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.UploadUtil;

import org.json.JSONObject;

class AvatarUploadCallback extends UploadUtil {
    final ConfigActivity activity;

    AvatarUploadCallback(ConfigActivity activity, String url, String filePath, Context context) {
        super(url, filePath, context);
        this.activity = activity;
    }

    @Override
    public void httpPostSucess(Integer code, String result) {
        DialogUtil.dismissDialog(activity.progressDialog);
        // Nulled right after dismissing, so the activity no longer holds this dialog once the
        // upload has finished.
        activity.progressDialog = null;
        try {
            JSONObject imageRst = new JSONObject(result);
            // Any nonzero ret is a server error code, which ErrorCode turns into the message
            // shown.
            if (imageRst.getInt("ret") != 0) {
                Toast.makeText(activity, ErrorCode.getString(imageRst.getInt("ret")), Toast.LENGTH_SHORT).show();
            }
            else {
                activity.uploadedImage = JsonUtils.objectFromJson(result, ImageData.class);
                activity.submitAvatar();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void httpPostField(Integer code) {
        DialogUtil.dismissDialog(activity.progressDialog);
        Toast.makeText(activity, "上传图片失败", Toast.LENGTH_SHORT).show();
    }

}
