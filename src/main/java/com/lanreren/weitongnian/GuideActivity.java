/*
 * Shows the guide images in a TagViewPager with auto-advance turned off. GuideViewFactory gets
 * this activity and builds each page on request. The page count comes from the length of imageIds,
 * so adding a drawable to that array adds a page.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.tianwan.app.weitongnian.R;
import com.zhaojin.activity.BaseActivity;
import com.zhaojin.myviews.TagViewPager;

/**
 * 引导页: 安装或升级后第一次启动时显示, 点击最后一页进入登录注册选择
 */
public class GuideActivity extends BaseActivity {

	/**
	 * The three guide drawables, in page order.
	 */
	int[] imageIds = new int[] { R.drawable.scr_guide1, R.drawable.scr_guide2, R.drawable.scr_guide3 };
	int reqWidth, reqHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The full screen size in pixels is kept on the activity that GuideViewFactory receives.
		reqWidth = dm.widthPixels;
		reqHeight = dm.heightPixels;
		TagViewPager viewPager = (TagViewPager) findViewById(R.id.guide_viewpager);
		viewPager.setAutoNext(false, 0);
		viewPager.init(0, 0);
		viewPager.setOnGetView(new GuideViewFactory(this));
		viewPager.setAdapter(imageIds.length);
	}
}
