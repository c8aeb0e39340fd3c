/*
 * Uploads one image for a class-circle post. It decodes the file at the item's uri with
 * BitmapUtil, re-encodes it as JPEG quality 70 and sends it as a multipart POST with the current
 * user's fields. It reports state and byte progress through onProgressListener and the outcome
 * through OnUploadListener. On success the server's id is stored in the shared ImageData; a
 * failure leaves an empty id. Both listeners must be set before the thread runs, since run() calls
 * whichever ones are present.
 */
package com.lanreren.weitongnian.service;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.util.BitmapUtil;
import com.lanreren.weitongnian.util.CustomMultipartEntity;
import com.lanreren.weitongnian.util.ErrorCode;
import com.zhaojin.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassGroupUploadImageThread extends Thread implements
		CustomMultipartEntity.ProgressListener {

	private final ImageData data;
	private final String text;
	private final String imagePath;
	private final Context context;

	/**
	 * State codes sent to the progress listener: 3 uploading, 2 waiting, 1 success and -1 failed.
	 */
	private final int UPLOADING = 3;
	private final int WAITING = 2;
	private final int SUCCESS_STATE = 1;
	private final int FIELD_STATE = -1;
	private int state = WAITING;
	private double progress = 0;
	private String path;
	private String url;
	private long contentLength = 0;
	private onProgressListener listener;
	private OnUploadListener uploadListener;

	public ClassGroupUploadImageThread(Context context, String url,
			ImageData data, String text) {
		this.context = context;
		this.text = text;
		this.data = data;
		this.url = url;
		this.path = data.getUri();
		LogUtils.e("uploadurl", path);
		imagePath = path;
		state = WAITING;
		if (listener != null) {
			listener.state(imagePath, state);
		}
	}

	@Override
	public void run() {
		String strResult = "";
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			httpclient.getParams().setParameter(
					CoreProtocolPNames.HTTP_CONTENT_CHARSET, "utf-8");
			ContentType contentType = ContentType.create("text/plain",
					HTTP.UTF_8);
			HttpPost httppost = new HttpPost(url);
			CustomMultipartEntity mpEntity = new CustomMultipartEntity(this);
			// Reported before decoding starts, so the item shows as uploading even if decoding
			// later fails.
			state = UPLOADING;
			if (listener != null) {
				listener.state(imagePath, state);

			}
			Bitmap bitmap = BitmapUtil.getSDBitmap(path, 700, 700);
			// A photo that can't be decoded fails like an upload, so the post does not wait for it.
			if (bitmap == null) {
				httpPostField();
				return;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The bitmap is recycled once the JPEG bytes are captured, since only the bytes are
			// sent.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
			byte[] bytes = baos.toByteArray();
			baos.close();
			bitmap.recycle();
			LogUtils.e(bytes.length + "length");
			// An empty encoding ends the thread as a failed upload, marking the item finished.
			if(bytes.length<1){
				httpPostField();
				return;
			}
			// A random file name, so parts from different uploads never share a name.
			ByteArrayBody bin = new ByteArrayBody(bytes, UUID.randomUUID().toString() + ".jpg");
			mpEntity.addPart("file", bin);
			mpEntity.addPart("uid", new StringBody(MainActivity.currentUser.getUid(),
					contentType));
			mpEntity.addPart("token", new StringBody(
					MainActivity.currentUser.getToken(), contentType));
			mpEntity.addPart("unit_code", new StringBody(MainActivity.currentUser.getUnitId(),
					contentType));
			mpEntity.addPart("region_id", new StringBody(MainActivity.currentUser.getClassId(),
					contentType));
			mpEntity.addPart("term_num", new StringBody(
					MainActivity.currentUser.getTermCode(), contentType));
			// Read after every part is added, so progress is a fraction of the whole body.
			contentLength = mpEntity.getContentLength();
			httppost.setEntity(mpEntity);

			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			System.out.println(response.getStatusLine());
			if (resEntity != null) {
				strResult = EntityUtils.toString(resEntity, "utf-8");
			}
			LogUtils.e("json", strResult + "****");
			httpclient.getConnectionManager().shutdown();
			// Success here means only that the HTTP exchange completed; httpPostSuccess still
			// checks "ret".
			state = SUCCESS_STATE;
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.e("error", "班级圈上传文件" + e.toString());
			state = FIELD_STATE;
		}
		if (listener != null) {
			listener.state(imagePath, state);
		}
		// The decode and empty-bytes returns above skip this final state report and call
		// httpPostField directly.
		if (state == SUCCESS_STATE) {
			httpPostSuccess(strResult);
		} else {
			httpPostField();
		}
	}

	/**
	 * A non-zero "ret" is only logged and the id is left untouched, yet the item is still reported
	 * through httpSuccess as finished. A reply that is not JSON falls through to httpPostField
	 * instead.
	 */
	private void httpPostSuccess(String responseText) {
		try {
			JSONObject jsonData = new JSONObject(responseText);
			if (jsonData.getInt("ret") != 0) {
				LogUtils.e("班级圈上传图片*************************",
						ErrorCode.getString(jsonData.getInt("ret")));
			} else {
				data.setId(String.valueOf(jsonData.getInt("id")));
			}
			data.setUploadOver(true);
			if (uploadListener != null) {
				uploadListener.httpSuccess(data);
			}
		} catch (JSONException e) {
			LogUtils.e("error", "班级圈上传班级相册Success" + e.toString());
			e.printStackTrace();
			httpPostField();
		}
	}

    /**
     * The empty id keeps this image out of the owner's joined id list, while the finished flag
     * lets the owner's completion check pass.
     */
    private void httpPostField() {
        data.setId("");
        data.setUploadOver(true);
        if (uploadListener != null) {
            uploadListener.httpFailed(data);
        }
    }

	public interface onProgressListener {
		public void transfer(String path, double progress);
		public void state(String path, int state);
	}

	public interface OnUploadListener {
		public void httpSuccess(ImageData data);

		public void httpFailed(ImageData data);
	}

	public void setOnProgressListener(onProgressListener listener) {
		this.listener = listener;
	}

	public void setOnUploadListener(OnUploadListener listener) {
		this.uploadListener = listener;
	}

	/**
	 * Turns bytes written into a fraction: 3500 of 7000 gives 0.5. Before the body length is
	 * known, the last progress value is passed on unchanged.
	 */
	@Override
	public void transferred(long num) {
		if (contentLength != 0) {
			state = UPLOADING;
			progress = num * 1.0 / (contentLength * 1.0);
		}
		if (listener != null) {
			listener.transfer(imagePath, progress);

		}
	}

	public ImageData getData() {
		return data;
	}

	/**
	 * Changes only the field; no listener is told.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public double getProgress() {
		return progress;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public Context getContext() {
		return context;
	}

	public String getText() {
		return text;
	}

}
