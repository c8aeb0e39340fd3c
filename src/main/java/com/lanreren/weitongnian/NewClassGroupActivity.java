/*
 * Lets a user compose a class-circle post from text plus either photos or a single video, and send
 * it. The confirm click picks a path. With no media, it sends a POST built from the current user's
 * fields and the URL-encoded text. With photos, it wraps one upload thread per image in a task on
 * the shared upload queue. With a video, it queues one task. After either media upload, a timer
 * runs a publish task one second later. Picker icons, hints and the confirm button are recomputed
 * from selectedImages after each activity result and after the preview dialog closes. Cancelling
 * the progress dialog mid-upload hands a temporary ClassGroupData back to the caller and finishes.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.adapter.ImageGridAdapter;
import com.lanreren.weitongnian.javabean.ClassGroupData;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.javabean.VideoSelect;
import com.lanreren.weitongnian.service.ClassGroupUploadImageTask;
import com.lanreren.weitongnian.service.ClassGroupUploadImageTaskQueue;
import com.lanreren.weitongnian.service.ClassGroupUploadImageThread;
import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.view.BiaoQingView;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.lanreren.weitongnian.view.PhotoViewDialog;
import com.lanreren.weitongnian.view.PhotoViewDialog.DismissCallback;
import com.example.testpic.TestPicActivity;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.LogUtils;
import com.zhaojin.utils.StringUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/*发送班级圈
 * 
 * GridView
 * 	多张图片或者一个视频
 * */
public class NewClassGroupActivity extends BaseActivity2 implements
		DialogInterface.OnCancelListener, OnClickListener, OnItemClickListener,
		DismissCallback {

	/**
	 * Recreated in each onCreate and passed as the same instance to the grid adapter and the
	 * preview dialog, so it must be changed in place; reassigning it later would leave those views
	 * holding the old list.
	 */
	public static ArrayList<ImageData> selectedImages;
	TextView confirmButton;
	LoadingDialog progressDialog;
	EditText contentInput;
	ImageGridAdapter imageAdapter;
	private RequestQueue requestQueue;

	private ImageView inputIcon, selectPhotoView, selectVideoView;

	private BiaoQingView emojiView;
	private PhotoViewDialog mediaPicker;
	private TextView videoDesc, imgLimitDesc;
	private GridView gridView;
	/**
	 * Rebuilt on every confirm click; uploadImage adds threads to whichever task is stored here,
	 * so it must be set before that loop.
	 */
	private ClassGroupUploadImageTask uploadTask;
	private ClassGroupUploadImageTaskQueue uploadQueue;
	/**
	 * A random UUID with the dashes removed, stored both in the queued upload task and in the
	 * temporary post built by onCancel, so the two carry the same id.
	 */
	String taskId;
	Timer mTimer;
	/**
	 * Set once a send starts; onCancel reads it to choose between returning a temporary post and
	 * simply finishing.
	 */
	boolean uploading = false;
	/**
	 * Action that submitTextOnly broadcasts when building or queuing its request throws.
	 */
	public static final String UPLOAD_SUCCESS_ACTION = "com.upload.success";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_class);
		requestQueue = Volley.newRequestQueue(this);
		selectedImages = new ArrayList<ImageData>();
		setTextById(R.id.title, "发布到班级圈");
		uploadQueue = ClassGroupUploadImageTaskQueue.getInstance();
		this.initViews();
		if (progressDialog != null && progressDialog.isShowing()) {
			DialogUtil.dismissDialog(progressDialog); // 取消进度条
		}
	}

	private void initViews() {
		inputIcon = (ImageView) findViewById(R.id.imageView1);
		imgLimitDesc = ((TextView) this
				.findViewById(R.id.add_class_img_limit_desc));
		confirmButton = (TextView) findViewById(R.id.more);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so disabling must come after it;
		// onActivityResult and onDismissed re-enable it once media exists.
		confirmButton.setClickable(false);
		confirmButton.setAlpha(0.6f);
		contentInput = (EditText) findViewById(R.id.add_class_txt_input);
		contentInput.addTextChangedListener(new InputTextWatcher(this));
		selectPhotoView = (ImageView) findViewById(R.id.select_photo);
		selectPhotoView
				.setOnClickListener(new ClassGroupPicTestClickListener(this));
		selectVideoView = (ImageView) findViewById(R.id.select_video);
		selectVideoView
				.setOnClickListener(new ClassGroupSelectVideoClickListener(this));
		videoDesc = (TextView) findViewById(R.id.video_desc);
		emojiView = (BiaoQingView) findViewById(R.id.layout_biaoqing);
		emojiView.setup(contentInput, inputIcon);
		gridView = (GridView) findViewById(R.id.add_class_group_gridview);
		gridView.setOnItemClickListener(this);
		imageAdapter = new ImageGridAdapter(this, selectedImages);
		gridView.setAdapter(imageAdapter);

		// Shares selectedImages with the grid; when it closes, onDismissed drops the entries whose
		// select flag was cleared.
		mediaPicker = new PhotoViewDialog(this, true, false, selectedImages);
		mediaPicker.setListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more:
			try {
				// When StringUtils reports the media list as not blank, the upload path runs;
				// otherwise the post is text only.
				if (!StringUtils.isNullOrBlanK(selectedImages)) {
					uploading = true;
					progressDialog = DialogUtil.startProgressDialog(
							progressDialog, this, "正在上传...");
					progressDialog.setCancelable(true);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.setOnCancelListener(this);
					// All photos: one task holds one upload thread per image, each carrying the
					// same post text. Otherwise only a list holding exactly one entry, the video,
					// is queued.
					if (this.containsNoVideo()) {
						uploadTask = new ClassGroupUploadImageTask();
						for (int i = 0; i < selectedImages.size(); i++) {
							uploadImage(i);
						}
						taskId = UUID.randomUUID().toString().replace("-", "");
						uploadTask.setTaskId(taskId);
						uploadQueue.execute(uploadTask);
					} else if (selectedImages.size() == 1) {
						// Only the video's URI is copied into a fresh ImageData for the video
						// upload task.
						ImageData imageData = new ImageData();
						imageData.setUri(selectedImages.get(0).getUri());
						uploadTask = new ClassGroupUploadImageTask(
								NewClassGroupActivity.this,
								UrlUtils.ClassGroupVideoAdress, imageData,
								contentInput.getText().toString());
						taskId = UUID.randomUUID().toString().replace("-", "");
						uploadTask.setTaskId(taskId);
						uploadQueue.execute(uploadTask);
					}

					// ClassGroupPublishTask runs on the Timer's own thread after 1 * 1000 = 1000
					// ms, after the upload task has been queued.
					ClassGroupPublishTask task = new ClassGroupPublishTask(this);
					mTimer = new Timer();
					mTimer.schedule(task, 1 * 1000);// 这线程在发送新图片之后执行
				} else {
					this.submitTextOnly();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	// 只有文本内容的班级圈
	private void submitTextOnly() {
		// Reached only from onClick's no-media branch, so in practice the empty-text check
		// decides; a blank post shows a toast and sends nothing.
		if (contentInput.getText().toString().equals("")
				&& StringUtils.isNullOrBlanK(selectedImages)) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else {
			uploading = true;
			try {
				// After onDestroy no progress dialog is attached, since the window is gone.
				if (!destroyed) {
					progressDialog = DialogUtil.startProgressDialog(
							progressDialog, this, "正在提交...");
					progressDialog.setOnCancelListener(this);
					confirmButton.setEnabled(false);
				}
				// Every field travels in the query string and the body is null; both response
				// listeners get this activity to update.
				JsonObjectRequest submitRequest = new JsonObjectRequest(
						Request.Method.POST,
						buildSendUrl(),
						null,
						new ClassGroupPublishListener(this, this),
						new ClassGroupPublishErrorListener(this, this));
				this.requestQueue.add(submitRequest);
			} catch (Exception e) {
				LogUtils.e("bug", e.toString());
				e.printStackTrace();
				uploading = false;
				Intent intent = new Intent();
				intent.setAction(UPLOAD_SUCCESS_ACTION);
				sendBroadcast(intent);
			}
		}
	}

	/**
	 * Requires uploadTask to be set; each call adds one thread for the image at index, tagged with
	 * the current text.
	 */
	public void uploadImage(int index) {
		ClassGroupUploadImageThread thread = new ClassGroupUploadImageThread(
				this, UrlUtils.ClassGroupUploadAdress,
				selectedImages.get(index), contentInput.getText().toString());
		uploadTask.execute(thread);

	}

	/**
	 * Names and values are paired by position; only content is URL-encoded (UTF-8), the user
	 * fields go in as stored.
	 */
	private String buildSendUrl() throws Exception {
		return UrlUtils.getHttpUrl("/community/send_simple_mess", new String[] {
				"uid", "unitId", "classId", "token", "termCode", "content" },
				new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getUnitId(),
						MainActivity.currentUser.getClassId(),
						MainActivity.currentUser.getToken(),
						MainActivity.currentUser.getTermCode(),
						URLEncoder.encode(contentInput.getText().toString(),
								"utf-8") });
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position equal to the list size is the cell after the last image. With 3 photos,
		// position 3 opens the photo picker and 0 to 2 open the preview. With a video, taps on its
		// cell do nothing. With an empty list, any tap shows the photo/video chooser.
		if (selectedImages.size() > 0 && position == selectedImages.size()
				&& containsNoVideo()) {
			Intent intent = new Intent(this, TestPicActivity.class);
			startActivityForResult(intent, Cantent.REQUST_classGroupSelectFile);
		} else {
			if (selectedImages.size() > 0 && position < selectedImages.size()
					&& containsNoVideo()) {
				mediaPicker.show(position);
			} else {
				if (selectedImages.size() > 0) {
					if (position < selectedImages.size() && !containsNoVideo()) {
						return;
					}
				}
				Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
				dialog.setCanceledOnTouchOutside(true);
				View dialogView = View.inflate(this, R.layout.pop_image_video,
						null);
				RelativeLayout photo = (RelativeLayout) dialogView
						.findViewById(R.id.image);
				photo.setOnClickListener(new ClassGroupPicDialogClickListener(
						this, dialog));
				RelativeLayout video = (RelativeLayout) dialogView
						.findViewById(R.id.video);
				video.setOnClickListener(new ClassGroupVideoDialogClickListener(
						this, dialog));
				dialog.setContentView(dialogView);
				dialog.show();
			}
		}
	}

	/**
	 * True for an empty list, so the photo branches also cover a list with no media.
	 */
	private boolean containsNoVideo() {
		for (int i = 0; i < selectedImages.size(); i++) {
			if (selectedImages.get(i).isVideo()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Set in onDestroy and read by submitTextOnly.
	 */
	boolean destroyed;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		if (progressDialog != null && progressDialog.isShowing()) {
			DialogUtil.dismissDialog(progressDialog); // 取消进度条
		}
	}

	/**
	 * Receives message 1005 one second after a photo-picker result.
	 */
	private Handler handler = new ClassGroupHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No data is read from the intent; the grid and hint refresh from selectedImages itself.
		// With 4 photos, the hint offers 9 - 4 = 5 more.
		if (requestCode == Cantent.REQUST_classGroupSelectFile) {
			imageAdapter.notifyDataSetInvalidated();
			imgLimitDesc.setText("还可以添加" + (9 - selectedImages.size()) + "张照片");
			handler.sendEmptyMessageDelayed(1005, 1000);
		} else if (requestCode == Cantent.REQUST_classGroupSelectVideo
				&& resultCode == 1) {
			VideoSelect video = (VideoSelect) data.getSerializableExtra("data");
			ImageData imageData = new ImageData();
			imageData.setIsVideo(true);
			imageData.setUri(video.getPath());
			selectedImages.add(imageData);
			imageAdapter.notifyDataSetChanged();
		}

		// Empty: both pickers are active and both hints hidden. Photos only: the photo picker
		// stays active and the limit hint shows. Video: both pickers are dimmed to alpha 150 and
		// the video hint shows.
		if (selectedImages.size() == 0) {
			selectPhotoView.setAlpha(255);
			selectPhotoView.setClickable(true);
			selectVideoView.setAlpha(255);
			selectVideoView.setClickable(true);
			imgLimitDesc.setVisibility(View.GONE);
			videoDesc.setVisibility(View.GONE);
		} else {
			if (containsNoVideo()) {
				videoDesc.setVisibility(View.GONE);
				imgLimitDesc.setVisibility(View.VISIBLE);
				selectPhotoView.setAlpha(255);
				selectPhotoView.setClickable(true);
			} else {
				videoDesc.setVisibility(View.VISIBLE);
				imgLimitDesc.setVisibility(View.GONE);
				selectPhotoView.setAlpha(150);
				selectPhotoView.setClickable(false);
			}
			selectVideoView.setAlpha(150);
			selectVideoView.setClickable(false);
		}
		// Confirm is usable only while at least one media entry exists.
		if (selectedImages.size() > 0) {
			confirmButton.setAlpha(1f);
			confirmButton.setClickable(true);
		} else {
			confirmButton.setClickable(false);
			confirmButton.setAlpha(0.6f);
		}
	}

	@Override
	public void onDismissed() {
		// Iterates a copy so removals from selectedImages do not shift the indices being walked;
		// entries are removed by object, not by position.
		ArrayList<ImageData> list = new ArrayList<ImageData>();
		list.addAll(selectedImages);
		for (int i = 0; i < list.size(); i++) {
			ImageData imageData = list.get(i);
			if (!imageData.isSelect()) {
				selectedImages.remove(list.get(i));
			}
		}
		imageAdapter.notifyDataSetChanged();
		// Same hint arithmetic and toolbar rules as onActivityResult, applied after the preview
		// has removed entries.
		imgLimitDesc.setText("还可以添加" + (9 - selectedImages.size()) + "张照片");

		if (selectedImages.size() == 0) {
			selectPhotoView.setAlpha(255);
			selectPhotoView.setClickable(true);
			selectVideoView.setAlpha(255);
			selectVideoView.setClickable(true);
			imgLimitDesc.setVisibility(View.GONE);
			videoDesc.setVisibility(View.GONE);
		} else {
			if (containsNoVideo()) {
				videoDesc.setVisibility(View.GONE);
				imgLimitDesc.setVisibility(View.VISIBLE);
				selectPhotoView.setAlpha(255);
				selectPhotoView.setClickable(true);
			} else {
				videoDesc.setVisibility(View.VISIBLE);
				imgLimitDesc.setVisibility(View.GONE);
				selectPhotoView.setAlpha(150);
				selectPhotoView.setClickable(false);
			}
			selectVideoView.setAlpha(150);
			selectVideoView.setClickable(false);
		}
		if (selectedImages.size() > 0) {
			confirmButton.setAlpha(1f);
			confirmButton.setClickable(true);
		} else {
			confirmButton.setClickable(false);
			confirmButton.setAlpha(0.6f);
		}
	}

	@Override
	public void onBackPressed() {
		if (progressDialog != null && progressDialog.isShowing()) {
			// cancel rather than dismiss, so onCancel runs and, mid-upload, sets the result before
			// super finishes.
			progressDialog.cancel();
		}
		super.onBackPressed();
	}

	final List<ClassGroupData.Images> buildImageList() {
		List<ClassGroupData.Images> imgLists;
		if (this.containsNoVideo()) {
			imgLists = new ArrayList<ClassGroupData.Images>();
			for (int i = 0; i < selectedImages.size(); i++) {
				ClassGroupData.Images image = new ClassGroupData.Images();
				image.setPic_url("file://" + selectedImages.get(i).getUri());
				imgLists.add(image);
			}
		} else {
			imgLists = new ArrayList<ClassGroupData.Images>();
		}

		return imgLists;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (uploading) {
			// Builds a temporary post from local state (zero likes and comments, current time as
			// yyyy-MM-dd HH:mm), flagged temp and tied to taskId.
			ClassGroupData data = new ClassGroupData();
			data.setTaskId(taskId);
			data.setLikerList(new ArrayList<>());
			data.setComment(new ArrayList<>());
			data.setCommentNum(0);
			data.setContent(contentInput.getText().toString());
			data.setHeadUri(MainActivity.currentUser.getHeadUri());
			data.setImageList(buildImageList());
			data.setIsLiker(0);
			data.setSenderUid(MainActivity.currentUser.getUid());
			data.setLikerNum(0);
			data.setSenderName(MainActivity.currentUser.getNickName());
			data.setSendTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(new Date()));
			data.setTemp(true);
			// Type codes: 3 when there is no media, 1 for a single video, 2 otherwise.
			if (selectedImages.size() == 0) {
				data.setType(3);
			} else if (selectedImages.size() == 1
					&& selectedImages.get(0).isVideo()) {
				data.setType(1);
			} else {
				data.setType(2);
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				DialogUtil.dismissDialog(progressDialog); // 取消进度条
			}

			Intent intent = new Intent();
			intent.putExtra("data", data);
			// The caller receives result code 2 with the temporary post under the "data" extra.
			setResult(2, intent);
			finish();
		} else {
			finish();
		}
	}
}
