/*
 * Builds a class notice from a title, content, a label and at most one image, then posts it. Label
 * 1 or 2 is chosen from a lazily created popup. The image comes from the gallery (request 1) or
 * the camera writing into photoFile (request 3); photoFile's path survives instance-state saves so
 * the camera result can still find it. Each accepted image clears selectedImages first, so it
 * holds at most one entry. newNotify sends directly through submitNotice when there is no image,
 * otherwise through submitWithUpload with the first image's path.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.lanreren.weitongnian.view.PhotoViewDialog;
import com.lanreren.weitongnian.view.PhotoViewDialog.DismissCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.activity.BaseActivity;
import com.zhaojin.utils.LogUtils;
import com.zhaojin.utils.StringUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class NewNotificationActivity extends BaseActivity implements
		OnClickListener,DismissCallback {

	/**
	 * Created fresh by showImageOptions and restored in onCreate from the saved path.
	 */
	File photoFile;
	private RequestQueue requestQueue;
	private TextView newNotifyButton, caseTypeText;
	private EditText titleInput, contentInput;
	private ImageView addImageView;
	private View caseView, caseTag;
	private PopupWindow typePopup;
private PhotoViewDialog mediaPicker;
	LoadingDialog progressDialog;
	private boolean destroyed;
	/**
	 * Sent as the label parameter; set to 1 or 2 by the popup rows.
	 */
	private int noticeType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newnotification);
		if (savedInstanceState != null && savedInstanceState.getString("photoFile") != null) {
			photoFile = new File(savedInstanceState.getString("photoFile"));
		}
		requestQueue = Volley.newRequestQueue(this);
		setTitle(R.id.title, "新建通知");
		// selectedImages is a field initializer, so it is already non-null here despite being
		// declared further down.
		mediaPicker = new PhotoViewDialog(this, true, false, selectedImages);
		mediaPicker.setListener(this);
		initViews();
	}

	private void initViews() {
		newNotifyButton = (TextView) findViewById(R.id.new_notify);
		newNotifyButton.setVisibility(View.VISIBLE);
		newNotifyButton.setText("确定");
		caseTypeText = (TextView) findViewById(R.id.caseText);
		titleInput = (EditText) findViewById(R.id.editText_title);
		contentInput = (EditText) findViewById(R.id.editText_content);
		addImageView = (ImageView) findViewById(R.id.add_image);
		addImageView.setOnClickListener(this);
		caseTag = findViewById(R.id.caseTag);
		caseView = findViewById(R.id.caseView);
		caseView.setOnClickListener(this);
	}

	/**
	 * Title is checked before content, and either blank stops with a toast.
	 */
	final void submitNotice() {
		if (titleInput.getText().toString().equals("")) {
			Toast.makeText(this, "必须输入标题", Toast.LENGTH_SHORT).show();
		} else {
			if (contentInput.getText().toString().equals("")) {
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			} else {
				if (destroyed == false) {
					progressDialog = DialogUtil.startProgressDialog(
							progressDialog, this, "正在提交...");
				}

					// Sent as imgId; "0" when there is no image or the first image's id is blank.
					String imgID = "0";
					if(!selectedImages.isEmpty()){
						if (StringUtils.isNullOrBlanK(selectedImages.get(0)
								.getId())) {
							imgID = "0";
						} else {
							imgID = selectedImages.get(0).getId();
						}
					}
					
					try {
						// Names and values are paired by position; only title and content are
						// URL-encoded as UTF-8.
						JsonObjectRequest submitRequest = new JsonObjectRequest(
								UrlUtils.getHttpUrl(
										"/message/add_info",
										new String[] { "uid", "token",
												"unitId", "classId",
												"termCode", "title", "content",
												"label", "imgId" },
										new String[] {
												MainActivity.currentUser.getUid(),
												MainActivity.currentUser.getToken(),
												MainActivity.currentUser
														.getUnitId(),
												MainActivity.currentUser
														.getClassId(),
												MainActivity.currentUser
														.getTermCode(),
												URLEncoder.encode(
														titleInput.getText()
																.toString(),
														"UTF-8"),
												URLEncoder.encode(
														contentInput.getText()
																.toString(),
														"UTF-8"),
												String.valueOf(noticeType),
												imgID }), null,
								new NewNotificationListener(this, this),
								new NewNotificationErrorListener(this, this));
						requestQueue.add(submitRequest);
					} catch (Exception e) {
					}
				}
			}
		
	}

	/**
	 * Calls get(0), so it needs a non-empty list; newNotify only calls it in that case. The upload
	 * object is constructed with the URL, path and this activity, and not kept.
	 */
	public void submitWithUpload() {
		if (titleInput.getText().toString().equals("")) {
			Toast.makeText(this, "必须输入标题", Toast.LENGTH_SHORT).show();
		} else {
			if (contentInput.getText().toString().equals("")) {
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			} else {
				progressDialog = DialogUtil.startProgressDialog(progressDialog,
						this, "正在上传...");
				new NotificationUploadListener(this,
						UrlUtils.NotifyUploadAdress,
						selectedImages.get(0).getUri(), this);
			}
		}
	}

	public void newNotify(View view) {
		if (selectedImages.isEmpty()) {
			submitNotice();
		} else {
			submitWithUpload();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.caseView:
			showTypePopup();
			break;
		// Each popup row sets the label, tints the tag and closes the popup.
		case R.id.caseView1:// 一般
			noticeType = 1;
			caseTag.setBackgroundResource(R.drawable.shape_notification_bg);
			caseTypeText.setText("一般");
			typePopup.dismiss();
			break;
		case R.id.caseView2:// 紧急
			noticeType = 2;
			caseTag.setBackgroundResource(R.drawable.shape_notification_redbg);
			caseTypeText.setText("紧急");
			typePopup.dismiss();
			break;
		case R.id.add_image:
			// Without an image the source chooser opens; with one, the preview shows it at index
			// 0.
			if (selectedImages.isEmpty()) {
				showImageOptions();
			}else{
				mediaPicker.show(0);
			}
			break;
		}
	}

	private void showTypePopup() {
		// The popup is built once and reused; the first show drops it 4 px below the anchor, later
		// shows 1 px above. A background drawable is set so touches outside dismiss it.
		if (typePopup != null) {
			typePopup.showAsDropDown(findViewById(R.id.caseView), 0, -1);
		} else {
			View view = View.inflate(this, R.layout.pop_newnotification, null);
			view.findViewById(R.id.caseView1).setOnClickListener(this);
			view.findViewById(R.id.caseView2).setOnClickListener(this);
			typePopup = new PopupWindow(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			typePopup.setFocusable(true);
			typePopup.setBackgroundDrawable(new ColorDrawable());
			typePopup.setContentView(view);
			typePopup.showAsDropDown(findViewById(R.id.caseView), 0, 4);
		}
	}

	public void showImageOptions() {
		// Named from the current milliseconds each time the chooser opens, and handed to the
		// camera listener as the capture target.
		photoFile = new File(Cantent.CACHEPATH, System.currentTimeMillis() + ".jpg");
		Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		View dialogView = View.inflate(this, R.layout.pop_headlogo, null);
		RelativeLayout cancel = (RelativeLayout) dialogView
				.findViewById(R.id.cancel);
		cancel.setOnClickListener(new NotificationDialogDismissListener(this,
				dialog));
		RelativeLayout photo = (RelativeLayout) dialogView
				.findViewById(R.id.photograph);
		photo.setOnClickListener(new CameraCaptureClickListener(this, photoFile, dialog));
		RelativeLayout gallery = (RelativeLayout) dialogView
				.findViewById(R.id.gallery);
		gallery.setOnClickListener(new GalleryPickClickListener(this, dialog));
		dialog.setContentView(dialogView);
		dialog.show();
	}
    List<ImageData> selectedImages = new ArrayList<ImageData>();
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery result: the path is resolved differently from KitKat on, and the preview loads
		// the content URI directly.
		if (requestCode == 1) {
			try {
				Uri uri_from_gallery = data.getData();
				if (uri_from_gallery != null) {
					ImageLoader.getInstance().displayImage(
							uri_from_gallery.toString(),  addImageView);
					selectedImages.clear();
					String selectedImagePath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? StringUtils
							.getImageAbsolutePath(this, uri_from_gallery)
							: StringUtils.getPath(this, uri_from_gallery);
					ImageData image = new ImageData(selectedImagePath, true);
					selectedImages.add(image);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 3) {
			Uri uri = Uri.fromFile(photoFile);
			LogUtils.e("sadfasdf", uri.getPath());
			if (photoFile.length() != 0) {
				ImageLoader.getInstance().displayImage(uri.toString(), addImageView);
				selectedImages.clear();
				selectedImages.add(new ImageData(uri.getPath(), true));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (photoFile != null) {
			// Saves the camera target so onCreate can rebuild photoFile after recreation.
			outState.putString("photoFile", photoFile.getAbsolutePath());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	public void onDismissed() {
		// Reached only after mediaPicker.show(0), so the single entry exists; if the preview
		// deselected it, the image and thumbnail are cleared.
		if (!selectedImages.get(0).isSelect()){
			selectedImages.clear();
			addImageView.setImageBitmap(null);
		}
	}
}
