/*
 * Completes the image upload step of EditNotificationActivity. A reply with ret 0 stores the
 * returned id and uri on the first image, and any other ret shows the matching error text. In
 * every case, including a failed upload, submitEdit is then called, so the edit is sent with or
 * without the image data.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.util.ErrorCode;
import com.lanreren.weitongnian.util.UploadUtil;

import org.json.JSONObject;

/**
 * 图片上传
 */
class ImageUploadCallback extends UploadUtil {

    final EditNotificationActivity activity;

    ImageUploadCallback(EditNotificationActivity activity, String url, String filePath, Context context) {
        super(url, filePath, context);
        this.activity = activity;
    }

    @Override
    public void httpPostSucess(Integer statusCode, String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.getInt("ret") != 0) {
                Toast.makeText(activity, ErrorCode.getString(object.getInt("ret")), Toast.LENGTH_SHORT).show();
            } else {
                // Only images.get(0) is updated, so the list must be non-empty and the uploaded
                // file must be its first entry.
                activity.images.get(0).setId(object.getString("id"));
                activity.images.get(0).setUri(object.getString("uri"));
            }
        } catch (Exception e) {
            // Any parse error lands here, including a reply that is not JSON or has no id or uri
            // field.
            e.printStackTrace();
            Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
        }
        activity.submitEdit();
    }

    @Override
    public void httpPostField(Integer statusCode) {
        activity.submitEdit();
        Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
    }
}
