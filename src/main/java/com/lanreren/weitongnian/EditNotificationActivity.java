/*
 * Edits an existing notification passed in the "data" intent extra. initViews fills in its title,
 * content, label (1 is "一般", anything else "紧急") and image. The user can change the label through
 * a popup, or replace the image from the gallery (request code 1) or camera (request code 3).
 * newNotify submits directly when the image is already remote, and otherwise starts an upload
 * first through ImageUploadCallback. submitEdit posts to "/message/modify_info" with the current
 * user's credentials. The images list is shared by the photo viewer, the upload and the submit.
 * Its first entry is the only image ever used. cacheFile survives activity recreation through the
 * saved instance state, so a camera result can still find its file.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanreren.weitongnian.javabean.NotifyData;
import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.lanreren.weitongnian.view.PhotoViewDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.LogUtils;
import com.zhaojin.utils.StringUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**编辑通知
 *
 */
public class EditNotificationActivity extends BaseActivity2 implements  View.OnClickListener,
		PhotoViewDialog.DismissCallback{

	private EditText contentEdit;
	private EditText titleEdit;
	private TextView saveButton;
	private ImageView imageView;
	private TextView caseTextView;
	private View caseTagView;
	private View caseContainer;
	private PopupWindow casePopup;


	/**
	 * Comes from the intent extra; initViews dereferences it, so the activity needs that extra to
	 * start.
	 */
	private NotifyData notifyData;
	/**
	 * 1 means general and 2 urgent; sent as the "label" parameter and changed only by the two
	 * popup rows.
	 */
	private int label =1;


	private RequestQueue volleyQueue;
	/**
	 * Built over the same images list instance, so removals made through it are seen here.
	 */
	private PhotoViewDialog imagePicker;

	/**
	 * Passed into DialogUtil.startProgressDialog and replaced with whatever that call returns.
	 */
	LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newnotification);
		// Restores the camera target path after recreation so onActivityResult for request 3 can
		// read the photo.
		if (savedInstanceState != null && savedInstanceState.getString("cacheFile") != null) {
			cacheFile = new File(savedInstanceState.getString("cacheFile"));
		}
		volleyQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, "编辑通知");

		// Must be read before initViews, which uses it at once.
		notifyData=(NotifyData) getIntent().getSerializableExtra("data");
		initViews();
	}

	private void initViews() {
		// Starting from the stored label means submitting without opening the popup keeps the
		// original label.
		label=notifyData.getLabel();
		saveButton = (TextView) findViewById(R.id.new_notify);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText("确定");

		caseTextView=(TextView) findViewById(R.id.caseText);
		caseTextView.setText(notifyData.getLabel()==1 ?"一般":"紧急");

		titleEdit=(EditText) findViewById(R.id.editText_title);
		titleEdit.setText(notifyData.getTitle());
		contentEdit=(EditText) findViewById(R.id.editText_content);
		contentEdit.setText(notifyData.getContent());
		imageView=(ImageView) findViewById(R.id.add_image);
		imageView.setOnClickListener(this);
		caseTagView=findViewById(R.id.caseTag);
		caseTagView.setBackgroundResource( notifyData.getLabel()==1 ? R.drawable.shape_notification_bg:R.drawable.shape_notification_redbg);
		caseContainer=findViewById(R.id.caseView);
		caseContainer.setOnClickListener(this);


		// An existing image is loaded into the preview and kept with its server id, so submitEdit
		// can send that id without uploading it again.
		if(!StringUtils.isNullOrBlanK(notifyData.getImg())) {
			ImageLoader.getInstance().displayImage(notifyData.getImg(), imageView, buildDisplayOptions());
			ImageData originImage=new ImageData(notifyData.getImg(), true);
			originImage.setId(String.valueOf(notifyData.getImgId()));
			images.add(originImage);
		}

		imagePicker = new PhotoViewDialog(EditNotificationActivity.this, true, false, images);
		imagePicker.setListener(this);
	}

	/**
	 * Checks that title and content are non-empty, shows a progress dialog, then queues the modify
	 * request; a failure to show the dialog is only printed.
	 */
	final void submitEdit() {
		if(titleEdit.getText().toString().equals(""))
		{
			Toast.makeText(EditNotificationActivity.this, "必须输入标题", Toast.LENGTH_SHORT).show();
			return;
		}
		if(contentEdit.getText().toString().equals(""))
		{
			Toast.makeText(EditNotificationActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}

		try {
			progressDialog=DialogUtil.startProgressDialog(progressDialog,this, "正在提交...");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The id defaults to "0" when there is no image or its id is blank, e.g. an image with id
		// "57" sends "57".
		String imgId = "0";

		if (!images.isEmpty()) {
			String id = images.get(0).getId();
			if (StringUtils.isNullOrBlanK(id)) {
				imgId = "0";
			}else{
				imgId=id;
			}
		}

		try {
			// The two arrays pair up by index, so any new parameter needs an entry at the same
			// position in both; only title and content are URL-encoded as UTF-8.
			JsonObjectRequest request = new JsonObjectRequest(UrlUtils.getHttpUrl(
					"/message/modify_info",
					new String[] { "uid", "token", "unitId", "classId",
							"termCode", "title", "content", "label", "imgId","mid" },

					new String[] { MainActivity.currentUser.getUid(),
							MainActivity.currentUser.getToken(),
							MainActivity.currentUser.getUnitId(),
							MainActivity.currentUser.getClassId(),
							MainActivity.currentUser.getTermCode(),
							URLEncoder.encode(titleEdit.getText().toString(), "UTF-8"),
							URLEncoder.encode(contentEdit.getText().toString(),"UTF-8"),
							String.valueOf(label), imgId,String.valueOf(notifyData.getId())}),
					null,
					new EditNotificationListener(this, this),
					new EditNotificationErrorListener(this, this));
			volleyQueue.add(request);
		}catch (Exception e){

		}
	}


	/**
	 * Repeats submitEdit's checks, then uploads images.get(0); callers must ensure the list is
	 * non-empty, as newNotify does.
	 */
	public void uploadImageAndSubmit() {
		if(titleEdit.getText().toString().equals(""))
		{
			Toast.makeText(EditNotificationActivity.this, "必须输入标题", Toast.LENGTH_SHORT).show();
			return;
		}
		if(contentEdit.getText().toString().equals(""))
		{
			Toast.makeText(EditNotificationActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog=DialogUtil.startProgressDialog(progressDialog,this, "正在上传...");
		// Only the constructor is called and the object is not kept.
		new ImageUploadCallback(EditNotificationActivity.this,
				UrlUtils.NotifyUploadAdress, images.get(0).getUri(),this);
	}

	public void newNotify(View view) {
		if (!images.isEmpty())

				if(images.get(0).getUri().contains("http://"))
					submitEdit();
				else
					uploadImageAndSubmit();
			else
				submitEdit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// caseView1 and caseView2 live in the popup layout; showCasePopup routes their clicks
			// here.
			case R.id.caseView:
				showCasePopup();
				break;
			case R.id.add_image:
				if(images.isEmpty())
					showImageSourceDialog();
				else
					imagePicker.show(0);
				break;
			case R.id.caseView1:
				label=1;
				caseTagView.setBackgroundResource(R.drawable.shape_notification_bg);
				caseTextView.setText("一般");
				casePopup.dismiss();
				break;
			case R.id.caseView2:
				label=2;
				caseTagView.setBackgroundResource(R.drawable.shape_notification_redbg);
				caseTextView.setText("紧急");
				casePopup.dismiss();
				break;
		}
	}
	/**
	 * The popup is built on first use and reused, always anchored 4 pixels below the caseView row.
	 */
	private void showCasePopup() {
		if(casePopup!=null)
		{
			casePopup.showAsDropDown(findViewById(R.id.caseView),0, 4);
		}
		else
		{
			View contentView = View.inflate(this, R.layout.pop_newnotification,
					null);
			contentView.findViewById(R.id.caseView1).setOnClickListener(this);
			contentView.findViewById(R.id.caseView2).setOnClickListener(this);
			// A background drawable is set so that outside touches dismiss the focusable popup.
			casePopup= new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			casePopup.setFocusable(true);
			casePopup.setBackgroundDrawable(new ColorDrawable());
			casePopup.setContentView(contentView);
			casePopup.showAsDropDown(findViewById(R.id.caseView), 0, 4);
		}
	}



	/**
	 * Target file for a camera shot; onSaveInstanceState keeps its path.
	 */
	File cacheFile;
	public void showImageSourceDialog() {
		// Naming by current milliseconds gives each dialog opening a fresh file in the cache
		// folder.
		cacheFile = new File(Cantent.CACHEPATH, System.currentTimeMillis() + ".jpg");

		final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		View view = View.inflate(this, R.layout.pop_headlogo, null);
		((RelativeLayout)view.findViewById(R.id.cancel)).setOnClickListener(new DismissDialogClickListener(this, dialog));
		((RelativeLayout)view.findViewById(R.id.photograph)).setOnClickListener(new CameraCaptureClickListener(this, cacheFile, dialog));
		((RelativeLayout)view.findViewById(R.id.gallery)).setOnClickListener(new GalleryPickClickListener(this, dialog));
		dialog.setContentView(view);
		dialog.show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery result: a cancelled pick leaves data null, so data.getData() throws and the
		// catch block just prints the error.
		if (requestCode == 1) {
			try {
				Uri originalUri = data.getData();
				if (originalUri != null) {
					ImageLoader.getInstance().displayImage(originalUri.toString(), imageView);

					// The previous image, including any server id it carried, is dropped and
					// replaced by the picked file.
					images.clear();
					String path="";
					// The path lookup differs from API 19 (KITKAT) up; both calls turn the content
					// URI into a file path.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						path=StringUtils.getImageAbsolutePath(EditNotificationActivity.this, originalUri);
					} else {// 4.4以下系统使用这个方法处理图片
						path=StringUtils.getPath(EditNotificationActivity.this, originalUri);
					}
					LogUtils.e("sadfasdf" ,path);
					ImageData thumbnail = new ImageData(path, true);
					images.add(thumbnail);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (requestCode == 3) {
			try {
				Uri originUri = Uri.fromFile(cacheFile);
				// File.length is 0 for a missing or empty file, so a cancelled capture leaves the
				// current image unchanged.
				if (cacheFile.length() != 0) {
					ImageLoader.getInstance().displayImage(originUri.toString(), imageView);
					images.clear();
					ImageData thumbnail = new ImageData(originUri.getPath(), true);
					images.add(thumbnail);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(EditNotificationActivity.this, "保存图片出错", Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Set when the instance is created, so it exists before onCreate calls initViews.
	 */
	List<ImageData> images = new ArrayList<ImageData>();

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cacheFile != null) {
			outState.putString("cacheFile", cacheFile.getAbsolutePath());
		}
	}

	@Override
	public void onDismissed() {
		// When the viewer closes, an unselected first image is removed together with the preview;
		// this expects the list to be non-empty.
		if(!images.get(0).isSelect()) {
			images.clear();
			imageView.setImageBitmap(null);
		}
	}

	public DisplayImageOptions buildDisplayOptions() {
		// EXACTLY scaling and RGB_565 (2 bytes per pixel) keep the preview bitmap small; it is
		// cached in memory and on disk.
		return new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
