/*
 * Receives the result of an image upload for NewNotificationActivity. When ret is 0, it stores the
 * returned id and uri on the first selected image. A non-zero ret shows the message that ErrorCode
 * maps it to, and a reply that cannot be parsed shows an upload-failed toast. Every outcome, an
 * HTTP failure included, then calls submitNotice, so sending the notice always follows the upload
 * attempt.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.ErrorCode;
import com.lanreren.weitongnian.util.UploadUtilBitmap;

import org.json.JSONObject;

class NotificationUploadListener extends UploadUtilBitmap {

    final NewNotificationActivity activity;

    NotificationUploadListener(final NewNotificationActivity activity,
            String requestURL, String filePath, Context context) {
        super(requestURL, filePath, context);
        this.activity = activity;
    }

    @Override
    public void httpPostSucess(Integer responseCode, String responseMessage) {
        try {
            JSONObject data = new JSONObject(responseMessage);
            if (data.getInt("ret") != 0) {
                Toast.makeText(activity, ErrorCode.getString(data.getInt("ret")), Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Only index 0 is updated; an empty selectedImages list throws here and goes to
                // the catch, which shows the upload-failed toast.
                activity.selectedImages.get(0).setId(data.getString("id"));
                activity.selectedImages.get(0).setUri(data.getString("uri"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
        }
        activity.submitNotice();
    }

    @Override
    public void httpPostField(Integer responseCode) {
        activity.submitNotice();
        Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
    }

}
