/*
 * Builds and submits a class-circle post made of typed text (with an emoji panel) and optionally a
 * video picked in SelectVideoActivity. Confirm sends a text-only POST through Volley when no video
 * is chosen, and otherwise starts a video upload task. The shared field selectedVideo is set in
 * onActivityResult and read by confirm, URL building and onCancel. Cancelling the progress dialog,
 * including through a back press while it shows, returns a temporary ClassGroupData built from the
 * typed text and the current user, then finishes.
 */
package com.lanreren.weitongnian;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.ClassGroupData;
import com.lanreren.weitongnian.javabean.VideoSelect;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.view.BiaoQingView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewClassGroupVideoActivity extends BaseActivity2 implements DialogInterface.OnCancelListener, View.OnClickListener{
	
	private EditText contentInput;
	private Button cancelButton;
	Button confirmButton;
	private RequestQueue requestQueue;
	private ImageView selectVideoView;
	private ImageView playIcon;
	private ImageView imageView;
	private BiaoQingView emojiView;
	/**
	 * Set in onDestroy; sendMessage checks it so no progress dialog is shown for a destroyed
	 * activity.
	 */
	boolean destroyed = false;
	com.lanreren.weitongnian.view.LoadingDialog progressDialog;
	
	/**
	 * Stays null until SelectVideoActivity returns result code 1; it picks the endpoint, the
	 * confirm branch and the post type.
	 */
	VideoSelect selectedVideo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_class_video);
		requestQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, "发布到班级圈");
		initViews();
	}
	
	private void initViews() {
		imageView = (ImageView) findViewById(R.id.imageView1);
		contentInput = (EditText) findViewById(R.id.add_class_txt_input);
		cancelButton = (Button) findViewById(R.id.add_class_txt_cancel);
		confirmButton = (Button) findViewById(R.id.add_class_txt_confirm);
		emojiView = (BiaoQingView) findViewById(R.id.layout_biaoqing);
		emojiView.setup(contentInput,imageView);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		
		selectVideoView = (ImageView) findViewById(R.id.select_video);
		playIcon = (ImageView) findViewById(R.id.icon_play);
		playIcon.setVisibility(View.GONE);
		selectVideoView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_class_txt_cancel:
			finish();
			break;
			
		case R.id.add_class_txt_confirm:
			// With no video, the text is posted directly; with a video, the upload task runs
			// instead.
			if(StringUtils.isNullOrBlanK(selectedVideo)){
				sendMessage();
			}else{
				uploadVideo();
			}
			break;
			
		case R.id.select_video:
			// Request code 9 is the one onActivityResult matches.
			startActivityForResult(new Intent(this, SelectVideoActivity.class), 9);
			break;
		}
	}
	
	/**
	 * 发送信息
	 */
	final void sendMessage() {
		// Only an exactly empty string is rejected, so whitespace-only text still gets posted.
		if (contentInput.getText().toString().equals("") &&StringUtils.isNullOrBlanK(selectedVideo)) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			return ;
		}
		if (!destroyed) {
			// While the request is pending, the confirm button is disabled so it cannot be pressed
			// again.
			progressDialog = DialogUtil.startProgressDialog(progressDialog, this, "正在提交...");
			progressDialog.setOnCancelListener(this);
			confirmButton.setEnabled(false);
		}
		try {
			// All parameters travel in the query string, so the POST body is null. If URL building
			// throws, the exception is only printed.
			com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.POST, buildRequestUrl(),
					null, new SendMessageListener(this, this), new SendMessageErrorListener(this, this));
			requestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void uploadVideo() {
		progressDialog = DialogUtil.startProgressDialog(progressDialog, this, "正在上传...");
		// Cancelling is allowed by back press but not by touching outside, and it routes to
		// onCancel.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(this);
		new VideoUploadTask(this, com.lanreren.weitongnian.util.UrlUtils.ClassGroupVideoAdress, selectedVideo.getPath(),
		        this);
	}
	
	
	/**
	 * 创建URL
	 */
	private String buildRequestUrl() throws Exception {
		// Content is URL-encoded as UTF-8, so "a b" becomes "a+b". The video branch uses a
		// different path and adds the selected video's id as "video".
		return StringUtils.isNullOrBlanK(selectedVideo)?
				com.lanreren.weitongnian.util.UrlUtils.getHttpUrl("/community/send_simple_mess",
				new String[] { "uid", "unitId", "classId", "token", "termCode", "content" },
				new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(),
						MainActivity.currentUser.getToken(), MainActivity.currentUser.getTermCode(),
						URLEncoder.encode(contentInput.getText().toString(), "utf-8") })
				:com.lanreren.weitongnian.util.UrlUtils.getHttpUrl("/community/send_video_mess",
				new String[] { "uid", "unitId", "classId", "token", "termCode", "content", "video" },
				new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(),
						MainActivity.currentUser.getToken(), MainActivity.currentUser.getTermCode(),URLEncoder.encode(contentInput.getText().toString(), "utf-8"),
						String.valueOf(selectedVideo.getVid()) });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request or result codes leave any earlier selection unchanged.
		if(requestCode == 9){
			if(resultCode == 1){
				this.selectedVideo = (VideoSelect)data.getSerializableExtra("data");
				// The returned video's image URL is shown as the thumbnail and the play overlay is
				// revealed.
				ImageLoader.getInstance().displayImage(selectedVideo.getImageUrl(), selectVideoView, createDisplayOptions());
				playIcon.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	public DisplayImageOptions createDisplayOptions() {
		// RGB_565 uses 2 bytes per pixel instead of 4, and with both caches off the thumbnail is
		// decoded fresh each time.
		return new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).
				bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).cacheOnDisk(false).build();
		
	}
	
	
	@Override
	public void onBackPressed() {
		if(progressDialog!=null && progressDialog.isShowing()){
			// Cancelling triggers onCancel, which sets the result and finishes before the default
			// back handling runs.
			progressDialog.cancel();
		}
		super.onBackPressed();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// A local placeholder post with zero likes and comments and no images, marked temporary so
		// the caller can show it at once.
		ClassGroupData classGroupData = new ClassGroupData();
		classGroupData.setLikerList(new ArrayList<>());
		classGroupData.setComment(new ArrayList());
		classGroupData.setCommentNum(0);
		classGroupData.setContent(contentInput.getText().toString());
		classGroupData.setHeadUri(MainActivity.currentUser.getHeadUri());
		classGroupData.setImageList(new ArrayList<>());
		classGroupData.setIsLiker(0);
		classGroupData.setLikerNum(0);
		classGroupData.setSenderName(MainActivity.currentUser.getNickName());
		// The send time is stamped locally at minute precision.
		classGroupData.setSendTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		classGroupData.setTemp(true);
		// Type 3 means no video was selected and 1 means one was, as the caller reads these
		// values.
		classGroupData.setType(selectedVideo==null? 3: 1);
		
		Intent intent = new Intent();
		intent.putExtra("data", classGroupData);
		// Result code 2 tells the caller that the "data" extra holds the placeholder post.
		setResult(2, intent);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session, which is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
