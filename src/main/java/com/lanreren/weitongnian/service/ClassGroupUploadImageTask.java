/*
 * Uploads class-circle media and, once uploads finish, posts the message that references them. An
 * instance built with the four-argument constructor sends one file from path as a multipart POST
 * in run(), then posts the reply's "vid" under the "video" key of a message. An instance built
 * with the no-argument constructor takes ClassGroupUploadImageThread items through execute(). It
 * keeps them in list, updating entries by uri as each thread reports progress, state and outcome.
 * When every entry is marked upload-over, it posts the collected ids as one message and broadcasts
 * "com.upload.success" with taskId. setTaskId and setOnChangeListener must be called before
 * execute or run, because the callbacks read both fields when they fire.
 */
package com.lanreren.weitongnian.service;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.util.CustomMultipartEntity;
import com.lanreren.weitongnian.util.ErrorCode;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.zhaojin.utils.LogUtils;
import com.zhaojin.utils.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassGroupUploadImageTask extends Thread implements
		CustomMultipartEntity.ProgressListener {

	/**
	 * Set only by the four-argument constructor; run() does nothing while it is null, so the
	 * pool-owning instance never uploads a file itself.
	 */
	private ImageData videoData;
	/**
	 * Entries of one post, found by uri in every callback; execute skips an ImageData that
	 * list.contains already reports, and requestData empties the list after queueing the post.
	 */
	LinkedList<ImageData> list = new LinkedList<ImageData>();;
	/**
	 * File sent by run(), and the uri that transferred() matches when it stores progress.
	 */
	private String path;
	private String url;
	private String text;
	onChangeListener listener;
	Context context;
	/**
	 * Stays 0 until run() has built the body, and transferred() reports progress 0 while it is 0.
	 */
	private long contentLength = 0;
	/**
	 * Created only by the no-argument constructor, so execute() needs an instance made that way.
	 */
	private ThreadPoolExecutor executor;
	/**
	 * Copied into every "com.upload.success" broadcast so the receiver can tell which post
	 * finished.
	 */
	String taskId;

	public ClassGroupUploadImageTask(Context context, String url,
			ImageData videoData, String text) {
		this.url = url;
		this.context = context;
		this.text = (text);
		this.path = (videoData.getUri());
		this.videoData = videoData;
		list.add(videoData);
	}

	public ClassGroupUploadImageTask() {
		ArrayBlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<Runnable>(
				30);
		// Three core threads, a queue of 30 and no practical thread cap: with 40 submissions, 3
		// run, 30 wait and 7 more get new threads.
		executor = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 3,
				TimeUnit.SECONDS, blockingQueue,
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	/**
	 * 将图片上传加入队列
	 * 
	 * @param thread
	 */
	public void execute(ClassGroupUploadImageThread thread) {
		// An instance from the no-argument constructor starts with no context or text, so the
		// first thread supplies them and later threads do not replace them.
		if (context == null) {
			this.context = thread.getContext();
		}

		if (StringUtils.isNullOrBlanK(text)) {
			this.text = thread.getText();
		}
		// Without this check, re-adding the same item would list it twice and send its id twice.
		if (!list.contains(thread.getData())) {
			list.add(thread.getData());
		}

		// Reported before the upload starts, so the listener sees the new entry in its waiting
		// state.
		if (listener != null) {
			listener.onChange(list);
		}

		thread.setOnProgressListener(new ClassGroupUploadImageThread.onProgressListener() {
			@Override
			public void transfer(String path, double progress) {

				// Every entry with this uri gets the progress, not only the first match.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getUri().equals(path)) {
						list.get(i).setProgress(progress);
					}
				}

				if (listener != null) {
					listener.onChange(list);
				}
			}

			@Override
			public void state(String path, int state) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getUri().equals(path)) {
						list.get(i).setState(state);
					}
				}
				if (listener != null) {
					listener.onChange(list);
				}
			}

		});

		thread.setOnUploadListener(new ClassGroupUploadImageThread.OnUploadListener() {

			@Override
			public void httpSuccess(ImageData data) {
				// Copies the id and finished flag back to the list entry, then posts once this was
				// the last unfinished entry, whatever order the threads finish in.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getUri().equals(data.getUri())) {
						list.get(i).setId(data.getId());
						list.get(i).setUploadOver(data.isUploadOver());
					}
				}
				if (isUploadOver()) {
					try {
						requestData();
					} catch (Exception e) {
						e.printStackTrace();
						LogUtils.e("班级圈任务上传id", "失败");
					}
				}
			}

			@Override
			public void httpFailed(ImageData data) {
				// A failed thread hands over an empty id, so getImageIds leaves that image out
				// while the entry still counts as finished.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getUri().equals(data.getUri())) {
						list.get(i).setId(data.getId());
						list.get(i).setUploadOver(data.isUploadOver());
					}
				}
				if (isUploadOver()) {
					try {
						requestData();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		});

		// Both listeners are attached above, before the pool can start the thread, so no report
		// from the thread is missed.
		executor.execute(thread);
	}

	@Override
	public void run() {
		super.run();
		if (videoData != null) {
			// A looper is prepared so Toast can be shown from this background thread; a pool thread
			// that ran an earlier upload has one already.
			if (Looper.myLooper() == null) Looper.prepare();

			// Stays "" when no reply body arrives.
			String strResult = "";
			try {
				HttpClient httpclient = new DefaultHttpClient();
				httpclient.getParams().setParameter(
						CoreProtocolPNames.PROTOCOL_VERSION,
						HttpVersion.HTTP_1_1);
				httpclient.getParams().setParameter(
						CoreProtocolPNames.HTTP_CONTENT_CHARSET,
						"utf-8");

				HttpPost httppost = new HttpPost(url);
				File file = new File(path);

				FileBody bin = new FileBody(file);

				// The entity calls transferred() on this object as it writes bytes, which turns
				// them into progress on the matching list entry.
				CustomMultipartEntity mpEntity = new CustomMultipartEntity(this);
				ContentType contentType = ContentType.create("text/plain",
						HTTP.UTF_8);

				mpEntity.addPart("file", bin);
				mpEntity.addPart("uid", new StringBody(
						MainActivity.currentUser.getUid(), contentType));
				mpEntity.addPart("token", new StringBody(MainActivity.currentUser.getToken(),
						contentType));
				mpEntity.addPart("unit_code", new StringBody(
						MainActivity.currentUser.getUnitId(), contentType));
				// Read once every part is in, so progress is a fraction of the whole body.
				contentLength = mpEntity.getContentLength();
				httppost.setEntity(mpEntity);
				System.out.println("executing request "
						+ httppost.getRequestLine());
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity resEntity = response.getEntity();
				System.out.println(response.getStatusLine());
				if (resEntity != null) {
					strResult = EntityUtils.toString(resEntity, "utf-8");
				}
				LogUtils.e("json", strResult + "****");
				httpclient.getConnectionManager().shutdown();
			} catch (Exception e) {
				LogUtils.e("错误" + e.toString());
				e.printStackTrace();
				httpFailed();
			}
			httpSuccess(strResult);
			// Quit first, so loop() returns and the pool thread is free for the next upload.
			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	/**
	 * Parses the upload reply. A non-zero "ret" shows the ErrorCode text, and "ret" 0 passes "vid"
	 * to requestVideoData. An empty or non-JSON reply throws inside and shows the failure toast.
	 * The Toast calls rely on the Looper that run() prepared.
	 */
	private void httpSuccess(String result) {

		try {
			JSONObject jsonData = new JSONObject(result);
			if (jsonData.getInt("ret") != 0) {
				Toast.makeText(context,
						ErrorCode.getString(jsonData.getInt("ret")),
						Toast.LENGTH_SHORT).show();
			} else {
				requestVideoData(jsonData.getString("vid"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "视频上传失败", Toast.LENGTH_SHORT).show();
		}
		// State 1 is the value ClassGroupUploadImageTaskQueue.getUploadState treats as finished.
		videoData.setState(1);
		videoData.setUploadOver(true);

	}

	/**
	 * Marks the item failed (-1) but finished, so the list no longer waits for it.
	 */
	private void httpFailed() {
		videoData.setState(-1);
		videoData.setUploadOver(true);
	}

	/**
	 * Posts the message text, URL-encoded as UTF-8, and the joined image ids as query parameters
	 * built by UrlUtils.getHttpUrl. Each of the three callbacks broadcasts "com.upload.success"
	 * with taskId, so the receiver hears back on success, on a non-zero ret and on a network
	 * error. Only onSucess carries the server's id; the other two send an empty id.
	 */
	final void requestData() throws Exception {
		JsonObjectRequest request = new JsonObjectRequest(Method.POST,
				UrlUtils.getHttpUrl(
						"/community/send_image_mess",
						new String[] { "uid", "unitId", "classId", "token",
								"termCode", "content", "images" },
						new String[] {
								MainActivity.currentUser.getUid(),
								MainActivity.currentUser.getUnitId(),
								MainActivity.currentUser.getClassId(),
								MainActivity.currentUser.getToken(),
								MainActivity.currentUser.getTermCode(),
								URLEncoder.encode(text,"utf-8"),
								getImageIds() }), null,
				new VolleyListerner(context) {
					@Override
					public void onSucess(JSONObject response) {
						final Intent intent = new Intent();
						intent.setAction("com.upload.success");
						try {
							// If the reply has no "id", the intent goes out with no "id" extra.
							intent.putExtra("id", response.getString("id"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						intent.putExtra("taskId", taskId);
						ClassGroupUploadImageTask.this.context.sendBroadcast(intent);
					}

					@Override
					public void onRet_0(JSONObject jsonData) {
						final Intent intent = new Intent();
						intent.setAction("com.upload.success");
						intent.putExtra("id", "");
						intent.putExtra("taskId", taskId);
						ClassGroupUploadImageTask.this.context.sendBroadcast(intent);
					}
				}, new VolleyErrorListoner(context) {
					@Override
					public void onError(VolleyError volleyError) {
						final Intent intent = new Intent();
						intent.setAction("com.upload.success");
						intent.putExtra("id", "");
						intent.putExtra("taskId", taskId);
						ClassGroupUploadImageTask.this.context.sendBroadcast(intent);
					}
				});
		// The post is queued only if some image got an id. With three images that all failed, the
		// ids are "", so nothing is sent, nothing is broadcast and list keeps its entries.
		if (!StringUtils.isNullOrBlanK(getImageIds())) {
			MainActivity.requestQueue.add(request);
			// Emptied after queueing, so the next execute() call starts a fresh list of entries.
			list.clear();
		}
	}

	/**
	 * Joins the non-blank ids with commas. For ids "12", "" and "15" the builder holds "12,15,"
	 * and the trailing comma is removed, giving "12,15".
	 */
	private String getImageIds() throws UnsupportedEncodingException {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (!StringUtils.isNullOrBlanK(list.get(i).getId())) {
				builder.append(list.get(i).getId()).append(",");
			}
		}
		// Trimming only when something was appended keeps delete(-1, 0) from running on an empty
		// builder.
		if (!StringUtils.isNullOrBlanK(builder.toString()))
			builder.delete(builder.length() - 1, builder.length());
		return builder.toString();
	}

	/**
	 * The parameter named url holds the "vid" from the upload reply and is sent under the "video"
	 * key. On success a toast and a "com.upload.success" broadcast follow; the error callback does
	 * nothing, so a failed request sends no broadcast.
	 */
	private void requestVideoData(String url) {
		try {
			JsonObjectRequest request = new JsonObjectRequest(
					Method.POST,
					UrlUtils.getHttpUrl("/community/send_video_mess", new String[] {
							"uid", "unitId", "classId", "token", "termCode",
							"content", "video" }, new String[] {
							MainActivity.currentUser.getUid(),
							MainActivity.currentUser.getUnitId(),
							MainActivity.currentUser.getClassId(),
							MainActivity.currentUser.getToken(),
							MainActivity.currentUser.getTermCode(),
							URLEncoder.encode(text, "utf-8"),
							String.valueOf(url) }), null,
					new VolleyListerner(context) {

						@Override
						public void onSucess(JSONObject response) {
							Toast.makeText(ClassGroupUploadImageTask.this.context, "发表成功", Toast.LENGTH_SHORT)
									.show();
							final Intent intent = new Intent();
							intent.setAction("com.upload.success");
							try {
								intent.putExtra("id", response.getString("id"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							intent.putExtra("taskId", taskId);
							ClassGroupUploadImageTask.this.context.sendBroadcast(intent);
						}
					}, new VolleyErrorListoner(context) {

						@Override
						public void onError(VolleyError volleyError) {
						}
					});
			MainActivity.requestQueue.add(request);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty list counts as finished, since the loop never finds an unfinished entry.
	 */
	final boolean isUploadOver() {
		boolean isOver = true;
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).isUploadOver()) {
				isOver = false;
				break;
			}
		}
		return isOver;
	}

	/**
	 * Receives the task's own list object on each change, not a copy.
	 */
	public interface onChangeListener {
		public void onChange(List<ImageData> list);
	}

	public void setOnChangeListener(onChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void transferred(long num) {

		LogUtils.e("视频上传进度++++++++++++++++++++++++++++++++++++" + num);
		LogUtils.e("视频大小++++++++++++++++++++++++++++++++++++" + contentLength);
		double transfer = 0d;
		// Guards division by zero before run() sets contentLength; for example, 5000 bytes of a
		// 20000-byte body gives 0.25.
		if (contentLength != 0) {
			transfer = num * 1.0 / (contentLength * 1.0);
		}

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getUri().equals(path)) {
				list.get(i).setProgress(transfer);
			}
		}
		if (listener != null) {
			listener.onChange(list);
		}
	}

	/**
	 * Read when a broadcast is built, so it must be set before the last upload finishes.
	 */
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}
