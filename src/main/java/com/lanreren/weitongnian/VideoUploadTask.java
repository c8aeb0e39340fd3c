/*
 * Uploads one video off the main thread, then hands the result to the screen. The constructor
 * stores its arguments and starts the thread. run sends a multipart POST with the file and the
 * user's uid, token and unit code, and reads the reply as UTF-8 text. It then posts uploaded() to
 * the main looper, because toasts and activity calls must run there. uploaded parses the reply:
 * ret 0 stores the returned vid on activity.selectedVideo and calls activity.sendMessage(). Any
 * other outcome shows a toast and closes the progress dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.ErrorCode;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.File;

/**
 * Uploads the selected video in the background (it starts itself), then, on the main thread, has
 * the screen post the message with the video id the server returned.
 */
class VideoUploadTask extends Thread {

    final Context context;
    final String url;
    final String path;
    final NewClassGroupVideoActivity activity;

    VideoUploadTask(Context context, String url, String path, NewClassGroupVideoActivity activity) {
        this.context = context;
        this.url = url;
        this.path = path;
        this.activity = activity;
        // All fields are assigned before start(), so run() sees them set; creating the object is
        // enough to begin the upload.
        start();
    }

    @Override
    public void run() {
        // Stays "" when the request throws or the reply has no entity, so new JSONObject("") in
        // uploaded throws and the upload-failed toast appears.
        String result = "";
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            MultipartEntity entity = new MultipartEntity();
            // Text parts are sent as UTF-8 plain text so that non-ASCII values keep their
            // encoding.
            ContentType contentType = ContentType.create("text/plain", HTTP.UTF_8);
            entity.addPart("file", new FileBody(new File(path)));
            entity.addPart("uid", new StringBody(MainActivity.currentUser.getUid(), contentType));
            entity.addPart("token", new StringBody(MainActivity.currentUser.getToken(), contentType));
            entity.addPart("unit_code", new StringBody(MainActivity.currentUser.getUnitId(), contentType));
            httppost.setEntity(entity);
            HttpEntity resEntity = httpclient.execute(httppost).getEntity();
            if (resEntity != null) {
                result = EntityUtils.toString(resEntity, "utf-8");
            }
            httpclient.getConnectionManager().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String response = result;
        // run executes on this worker thread, so the UI work in uploaded is posted to a Handler on
        // the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                uploaded(response);
            }
        });
    }

    final void uploaded(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("ret") == 0) {
                activity.selectedVideo.setVid(json.getString("vid"));
                activity.sendMessage();
                // Returning here skips the dialog dismissal below; the dialog stays open while
                // sendMessage posts the message.
                return;
            }
            // A non-zero ret is turned into a message by ErrorCode.getString.
            Toast.makeText(context, ErrorCode.getString(json.getInt("ret")), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "视频上传失败", Toast.LENGTH_SHORT).show();
        }
        // Reached after a non-zero ret or any parse error, so the dialog closes whenever the post
        // will not follow.
        DialogUtil.dismissDialog(activity.progressDialog);
    }
}
