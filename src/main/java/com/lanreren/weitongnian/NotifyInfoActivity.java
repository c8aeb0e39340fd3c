/*
 * Shows one notice passed in the "data" extra as a NotifyData: title, time, HTML content, a source
 * line and an optional image. onCreate reads the extras, then calls initViews, which finds the
 * views and hides the image area, then bindData, which fills in the text and shows the image area
 * only when the notice has an image url. Tapping the image opens a PhotoViewDialog over that one
 * image. Analytics records a detail event on create, and page start and end in onResume and
 * onPause.
 */
package com.lanreren.weitongnian;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.javabean.NotifyData;
import com.lanreren.weitongnian.view.PhotoViewDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotifyInfoActivity extends BaseActivity2 implements View.OnClickListener{
	private NotifyData notifyData;
	private int type;
	
	private TextView titleView;
	private TextView timeView;
	private TextView contentView;
	private TextView fromView;
	private ImageView iconView;
	
	private PhotoViewDialog imageViewer;
	
	private RequestQueue requestQueue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifyinfo);
		requestQueue = Volley.newRequestQueue(this);
		// Defaults to 1 when the caller passes none; NewsActivity passes 3 and
		// NotificationParentActivity passes nothing.
		type=getIntent().getIntExtra("type", 1);
		setTextById(R.id.title, "通知公告");
		notifyData=(NotifyData) getIntent().getSerializableExtra("data");
		initViews();
		bindData();
		// 集成统计
		HashMap<String, String> hashMap=new HashMap<>();
		hashMap.put("schoolName", MainActivity.currentUser.getSchoolName());
		hashMap.put("className", MainActivity.currentUser.getClassName());
		MobclickAgent.onEvent(NotifyInfoActivity.this, "notification_details",hashMap);
	}

	private void initViews() {
		titleView=(TextView) findViewById(R.id.school_video_title);
		timeView=(TextView) findViewById(R.id.school_video_time);
		contentView=(TextView) findViewById(R.id.school_video_content);
		fromView=(TextView) findViewById(R.id.textView_from);
		iconView=(ImageView) findViewById(R.id.icon_imageView);
		iconView.setOnClickListener(this);
		titleView.setText(notifyData.getTitle());
		timeView.setText(notifyData.getTime());
		// Stays hidden until bindData finds an image url, so notices without one show no empty
		// image area.
		findViewById(R.id.image_layout).setVisibility(View.GONE);
	}
	protected void bindData(){
		titleView.setText(notifyData.getTitle());
		timeView.setText(notifyData.getTime());
		// The content is HTML and is rendered with Html.fromHtml, so tags become styled text
		// rather than showing literally.
		contentView.setText(Html.fromHtml(notifyData.getContent()));
		// Type 1 names the user's class as the source and type 2 a school notice. Any other type
		// leaves the source view as the layout set it.
		switch (notifyData.getType()) {
		case 1:
			fromView.setText("来源: "+MainActivity.currentUser.getClassName());
			break;
		case 2:
			fromView.setText("来源: 校园通知");
			break;

		default:
			break;
		}
		if(!StringUtils.isNullOrBlanK(notifyData.getImg())){
			findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(notifyData.getImg(), iconView, createImageOptions());
			
			// The dialog takes a list, here holding one image, which is why onClick opens it at
			// index 0.
			List<ImageData> imageList=new ArrayList<ImageData>();
			imageList.add(new ImageData(notifyData.getImg(), true));
			imageViewer=new PhotoViewDialog(this, false, true, imageList);
		}
	}
	
    /**
     * EXACTLY scales the image to the view's size. RGB_565 drops alpha to use 2 bytes per pixel
     * instead of 4. Memory and disk caching let a reopened notice reuse the earlier download.
     */
    public DisplayImageOptions createImageOptions() {  
        return new DisplayImageOptions.Builder()  
                .imageScaleType(ImageScaleType.EXACTLY)  //展示图片的类型  
                .bitmapConfig(Bitmap.Config.RGB_565)  
                .cacheInMemory(true)  
                .cacheOnDisk(true)  
                .build();  
    } 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_imageView:
			imageViewer.show(0);
			break;
		
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
	    super.onResume();
	    // onPageStart and onPageEnd bracket the time spent on this page, so both calls must use
	    // the same page name.
	    MobclickAgent.onResume(this);
	    MobclickAgent.onPageStart("通知");
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("通知");
	    MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    requestQueue.stop();
	}
}
