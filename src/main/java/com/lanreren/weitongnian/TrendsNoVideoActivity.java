/*
 * Detail screen for a news item without video. It shows the title, time and text of the item
 * passed under "data", plus the first album picture as a thumbnail and a picture count. Each album
 * URL becomes an ImageData in images, the list the PhotoViewDialog received in initViews, and the
 * thumbnail's click goes to TrendsNoVideoClickListener. initViews must run before bindDynamic,
 * which fills the views it looks up.
 */
package com.lanreren.weitongnian;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.javabean.PhotoData;
import com.lanreren.weitongnian.javabean.SchoolDynamicItem;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.lanreren.weitongnian.view.PhotoViewDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TrendsNoVideoActivity extends BaseActivity2 {
	private RequestQueue requestQueue;
	
	private TextView titleView;
	private TextView timeView;
	private TextView contentView;
	private TextView countView;
	private ImageView iconView;
	private View imageLayout;
	private SchoolDynamicItem dynamic;
	private LoadingDialog loadingDialog;
	
	private DisplayImageOptions displayOptions;
	
	/**
	 * Set in bindDynamic, and stays null when the item has flag 3.
	 */
	private List<PhotoData> albums = null;
	/**
	 * Filled by bindDynamic with one ImageData per album picture, in album order, after the dialog
	 * has received it.
	 */
	List<ImageData> images = new ArrayList<ImageData>();
	PhotoViewDialog imageGallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trends_novideo);
		requestQueue = Volley.newRequestQueue(this);
		dynamic = (SchoolDynamicItem) getIntent().getSerializableExtra("data");
		// Built before bindDynamic, whose thumbnail load uses these options.
		displayOptions = createDisplayOptions();
		setTextById(R.id.title, "校园动态");
		initViews();
		
		bindDynamic(dynamic);
		
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.school_video_title);
		timeView = (TextView) findViewById(R.id.school_video_time);
		contentView = (TextView) findViewById(R.id.school_video_content);
		countView = (TextView) findViewById(R.id.count_textView);
		iconView = (ImageView) findViewById(R.id.icon_imageView);
		iconView.setOnClickListener(new TrendsNoVideoClickListener(this));
		imageLayout = findViewById(R.id.image_layout);
		// Receives images while it is still empty; bindDynamic adds to that same list object
		// afterward.
		imageGallery = new PhotoViewDialog(this, false, true, images);
	}
	
	/**
	 * Shows the default icon for empty or failed URLs and decodes at exact scale in RGB_565, which
	 * is 2 bytes per pixel with no alpha. Images are cached both in memory and on disk.
	 */
	public DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_deafult).showImageOnFail(R.drawable.icon_deafult)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
    }
	
	public void bindDynamic(SchoolDynamicItem dynamic) {
		titleView.setText(dynamic.getTitle());
		timeView.setText(dynamic.getSendTime());
		contentView.setText(dynamic.getContent());
		// Flag 3 hides the picture area and returns early, leaving albums, images and the count
		// label untouched.
		if(dynamic.getFlag() == 3) {
			imageLayout.setVisibility(View.GONE);
			return;
		}
		else {
			imageLayout.setVisibility(View.VISIBLE);
		}
		albums = dynamic.getAlbums();
		if (!StringUtils.isNullOrBlanK(albums)) {
			for (int i = 0; i < albums.size(); i++) {
				ImageData imgData = new ImageData(albums.get(i)
						.getPic_url(), true);
				images.add(imgData);
			}

			// Only the first album picture goes into the thumbnail; the others are reached only
			// through images.
			ImageLoader.getInstance().displayImage(albums.get(0).getPic_url(),
					iconView, displayOptions);
		} else {// 没有图片就隐藏图片区域
			imageLayout.setVisibility(View.GONE);
		}

		// 设置图片张数
		if (!StringUtils.isNullOrBlanK(dynamic.getAlbumsNum())
				&& Integer.parseInt(dynamic.getAlbumsNum()) > 1) {
			// The count comes from getAlbumsNum, not from the album list size. "3" shows "共3张",
			// "1" hides the label, and parseInt throws on a non-numeric count.
			countView.setVisibility(View.VISIBLE);
			countView.setText("共" + dynamic.getAlbumsNum() + "张");
		} else {
			countView.setVisibility(View.GONE);
		}
	}

}
