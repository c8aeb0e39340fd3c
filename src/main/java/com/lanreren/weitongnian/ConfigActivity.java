/*
 * Shows the user's profile screen and handles logout, nickname and password changes, and replacing
 * the avatar. showAvatarDialog creates a fresh imageFile. A gallery Uri (request 1) or a camera
 * picture already at imageFile (request 3) is sent to cropImage, which asks for a 150×150 crop
 * written back to imageFile (request 2). A decoded crop with a height of 150 is shown and uploaded
 * through AvatarUploadCallback; submitAvatar then posts the uploaded image's id. currentUser and
 * the imageFile path are saved in the instance state, so they survive recreation while another
 * activity is in front.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.javabean.ParentUser;
import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.SaveDate;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.view.CircleImageView;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zhaojin.utils.StringUtils;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.LogUtils;

import java.io.File;

public class ConfigActivity extends BaseActivity2 implements OnClickListener {

	/**
	 * Target file for both camera capture and crop output; it is restored from "filePath" after
	 * recreation.
	 */
	File imageFile;
	private CircleImageView userIcon;

	private View infoContainer;
	private TextView userIdText;
	private TextView userNameText;
	private TextView nickNameText;
	private TextView classText;

	private Button logoutButton;
	/**
	 * The only bitmap this activity decodes itself; it is recycled before being replaced and again
	 * in onDestroy.
	 */
	Bitmap avatarBitmap;
	private DisplayImageOptions iconOptions;

	/**
	 * Set after a valid crop; submitAvatar reads its id, so it must exist before that call.
	 */
	ImageData uploadedImage;

	/**
	 * A queue owned by this screen, separate from MainActivity.requestQueue.
	 */
	private RequestQueue requestQueue;

	LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config);
		// On recreation, the user and the pending file path come back from onSaveInstanceState;
		// without this, the crop or camera result would find imageFile null.
		if (savedInstanceState != null) {
			MainActivity.currentUser = (ParentUser) savedInstanceState
					.getSerializable("user");
			String filePath = savedInstanceState.getString("filePath");
			if (filePath != null) {
				this.imageFile = new File(filePath);
			}
		}
		this.requestQueue = Volley.newRequestQueue(this);

		this.iconOptions = this.buildIconOptions();
		this.setTextById(R.id.title, " 我的");
		this.initViews();
	}

	private void initViews() {
		userIcon = (CircleImageView) findViewById(R.id.config_user_icon);
		infoContainer = findViewById(R.id.config_user_info_container);
		infoContainer.setOnClickListener(this);
		userIdText = (TextView) findViewById(R.id.config_user_id);
		userNameText = (TextView) findViewById(R.id.config_user_name);
		nickNameText = (TextView) findViewById(R.id.config_user_nick_name);
		classText = (TextView) findViewById(R.id.config_user_class);
		logoutButton = (Button) findViewById(R.id.config_logoutt);
		logoutButton.setOnClickListener(this);
		this.findViewById(R.id.config_user_nick_name_layout)
		.setOnClickListener(this);
		this.findViewById(R.id.config_change_password).setOnClickListener(
				this);
		userIdText.setText(MainActivity.currentUser.getPhone());
		// Name, class and nickname are filled only when the user has a child; otherwise the views
		// keep their layout text.
		if (!MainActivity.currentUser.noChild()) {
			userNameText.setText(MainActivity.currentUser.getNickName());
			classText.setText(MainActivity.currentUser.getClassName());
			nickNameText.setText(MainActivity.currentUser
					.getNickName());
		}
		// A null or blank head URI falls back to the bundled default icon.
		if (StringUtils.isNullOrBlanK(MainActivity.currentUser.getHeadUri())) {
			userIcon.setImageResource(R.drawable.defalut_user_icon);
		} else {
			ImageLoader.getInstance().displayImage(
					MainActivity.currentUser.getHeadUri(), userIcon,
					iconOptions);
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is reused by whichever case needs to start a screen.
		Intent intent = new Intent();
		int id = v.getId();
		switch (id) {
		case R.id.config_change_password:
			intent.setClass(this, ChangePasswdActivity.class);
			this.startActivity(intent);
			break;
		case R.id.config_logoutt:
			// Logout reports result 1, while back and backClick report 0, so the caller can tell
			// them apart.
			this.setResult(1);
			com.umeng.analytics.MobclickAgent.onProfileSignOff();
			this.clearCredentials();
			this.finish();
			break;
		case R.id.config_user_info_container:
			this.showAvatarDialog();
			break;
		case R.id.config_user_nick_name_layout:
			intent.setClass(this, ChangeNickNameActivity.class);
			// onActivityResult refreshes the nickname views for every result, so the change made
			// there shows on return.
			this.startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Overwrites the stored uid and password through SaveDate before the screen closes.
	 */
	public void clearCredentials() {
		SaveDate.getInstence(this.getApplication()).setUid("");
		SaveDate.getInstence(this.getApplication()).setPwd("");
	}

	public DisplayImageOptions buildIconOptions() {

		// RGB_565 uses 2 bytes per pixel instead of 4; a 150×150 avatar takes 45,000 bytes instead
		// of 90,000.
		return new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every request code, before the picture cases.
		this.userNameText.setText(MainActivity.currentUser
				.getNickName());
		this.nickNameText.setText(MainActivity.currentUser
				.getNickName());
		// Gallery result: a cancelled pick leaves data null, and the resulting exception is caught
		// and printed.
		if (requestCode == 1) {
			try {

				Uri uri = data.getData();
				if (uri != null) {
					cropImage(uri);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (requestCode == 2) {
			// A cancelled crop leaves no 150 px picture: the avatar shown stays, so it is not recycled.
			Bitmap croppedBitmap = BitmapFactory.decodeFile(imageFile
					.getAbsolutePath());
			if (croppedBitmap != null
					&& croppedBitmap.getHeight() == 150) {
				// The old bitmap is released only once a valid replacement has decoded, and just
				// before the view switches to it.
				if (this.avatarBitmap != null && !this.avatarBitmap.isRecycled()) {
					this.avatarBitmap.recycle();
				}
				this.avatarBitmap = croppedBitmap;
				this.userIcon.setImageBitmap(this.avatarBitmap);
				// The local path is wrapped and passed on for upload; uploadedImage is what
				// submitAvatar later reads.
				uploadedImage = new ImageData(
						imageFile.getAbsolutePath(), true);
				uploadAvatar(this.uploadedImage.getUri());
			}
		}
		else if (requestCode == 3) {
			LogUtils.e("reslutcode", String.valueOf(resultCode));
			// Camera result: only RESULT_OK goes on, and the crop then reads from and writes to
			// the same imageFile.
			if (resultCode == RESULT_OK) {
				Uri uriTempFile = Uri.fromFile(imageFile);
				Toast.makeText(this, imageFile.getAbsolutePath(),
						Toast.LENGTH_LONG).show();
				if (uriTempFile != null) {
					cropImage(Uri.fromFile(imageFile));
				}
			}
		}

	}

	@Override
	public void backClick(View v) {
		this.setResult(0);
		this.finish();
	}

	@Override
	public void onBackPressed() {
		this.setResult(0);
		this.finish();
	}

	public void showAvatarDialog() {
		// A name built from the current time in milliseconds gives each dialog opening its own
		// file in Cantent.CACHEPATH.
		this.imageFile = new File(Cantent.CACHEPATH, System.currentTimeMillis() + ".jpg");
		final Dialog myDialog = new Dialog(this, R.style.MyDialogStyle);
		myDialog.setCanceledOnTouchOutside(true);
		View view = View.inflate(this, R.layout.pop_headlogo, null);
		RelativeLayout cancel = (RelativeLayout) view
				.findViewById(R.id.cancel);
		cancel.setOnClickListener(new ConfigDialogDismissListener(this, myDialog));
		RelativeLayout photograph = (RelativeLayout) view
				.findViewById(R.id.photograph);

		// The camera listener receives this same File, which is why request 3 can read it back
		// from imageFile.
		photograph.setOnClickListener(new CameraCaptureClickListener(this, imageFile, myDialog));
		RelativeLayout gallery = (RelativeLayout) view
				.findViewById(R.id.gallery);
		gallery.setOnClickListener(new GalleryPickClickListener(this, myDialog));
		
		myDialog.setContentView(view);
		myDialog.show();
	}

	/**
	 * Asks for a square crop (aspect 1:1) scaled to 150×150 and written to imageFile; the reply
	 * comes back as request 2, whose height check matches outputY.
	 */
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("output", Uri.fromFile(imageFile));
		startActivityForResult(intent, 2);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name "我的" must match the one passed to onPageEnd in onPause, or the page is not
		// paired.
		com.umeng.analytics.MobclickAgent.onResume(this);
		com.umeng.analytics.MobclickAgent.onPageStart("我的");
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("我的");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the field after recycling stops any later code from using the freed bitmap.
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
			avatarBitmap = null;
		}
	}

	public void uploadAvatar(String fileName) {
		// The helper receives the current dialog and returns the one to keep; touches outside do
		// not dismiss it during the upload.
		this.progressDialog = DialogUtil.startProgressDialog(
				this.progressDialog, this, "正在上传...");
		this.progressDialog.setCanceledOnTouchOutside(false);
		// The callback is built with the upload address, file path and this activity; no reference
		// to it is kept here.
		new AvatarUploadCallback(this, UrlUtils.HeaderUploadAdress, fileName,
				this);
	}

	protected void submitAvatar() {
		this.progressDialog = DialogUtil.startProgressDialog(
				this.progressDialog, this, "正在提交...");
		this.progressDialog.setCanceledOnTouchOutside(false);
		// The role parameter is the user's type as a decimal string; both listeners receive
		// progressDialog.
		JsonObjectRequest request = new JsonObjectRequest(
				Method.POST, 
				UrlUtils.getHttpsUrl(
						"/user/modify_profile_image",
						new String[] { "uid", "token", "imageId", "role" },
						new String[] { MainActivity.currentUser.getUid(),
								MainActivity.currentUser.getToken(),
								uploadedImage.getId(),
								String.valueOf(MainActivity.currentUser.getType()) }), null,
				new ConfigSaveListener(this,
						this, this.progressDialog), 
				new VolleyErrorListoner(this,
						this.progressDialog));
		requestQueue.add(request);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate; the path is written only when an avatar file has
		// been created.
		outState.putSerializable("user", MainActivity.currentUser);
		
		if(this.imageFile != null){
			outState.putString("filePath", this.imageFile.getAbsolutePath());
		}
	}

}
