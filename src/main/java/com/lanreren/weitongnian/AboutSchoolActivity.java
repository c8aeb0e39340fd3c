/*
 * Shows a school's name, contact number, address and logo, plus three swipeable tabs backed by
 * fragments. onCreate builds the views and tabs first, then requests the school info with the
 * current user's credentials; the response and error listeners are given this activity.
 * showSchoolInfo reads schoolData, so it can only run after setSchoolData has stored a result.
 */
package com.lanreren.weitongnian;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.fragment.FragmentAboutSchool1;
import com.lanreren.weitongnian.fragment.FragmentAboutSchool2;
import com.lanreren.weitongnian.fragment.FragmentAboutSchool3;
import com.lanreren.weitongnian.javabean.SchoolData;
import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.MyFragmentLayout_line;
import com.zhaojin.utils.StringUtils;

import java.util.ArrayList;

public class AboutSchoolActivity extends BaseActivity2 implements View.OnClickListener {

	public MyFragmentLayout_line fragmentLayout;
	private ImageView iconImage;
	private TextView nameText, phoneText, addressText;
	private View phoneLayout;
	private RequestQueue requestQueue;
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Each row holds the selected and normal drawable for one tab, in the same order as
	 * tabImageIds, tabTextIds and the fragments list.
	 */
	int[][] tabIcons = new int[][] { { R.drawable.school_introduce_select, R.drawable.school_introduce_nomal },
			{ R.drawable.school_lightspot_select, R.drawable.school_lightspot_nomal },
			{ R.drawable.school_photoes_select, R.drawable.school_photoes_nomal } };
	int[] tabImageIds = new int[] { R.id.tab_img1, R.id.tab_img2, R.id.tab_img3 };
	int[] tabTextIds = new int[] { R.id.tab_text1, R.id.tab_text2, R.id.tab_text3 };
	SchoolData schoolData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutschool);
		requestQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, "校园介绍");
		initViews();
		loadSchoolInfo();
	}

	/**
	 * Passed into DialogUtil.startProgressDialog and reassigned from its result, so repeated loads
	 * go through this one field.
	 */
	LoadingDialog progressDialog;

	private void initViews() {
		phoneLayout = findViewById(R.id.loyout_phone);
		iconImage = (ImageView) findViewById(R.id.imageView_icon);
		nameText = (TextView) findViewById(R.id.textView_name);
		phoneText = (TextView) findViewById(R.id.textView_phone);
		addressText = (TextView) findViewById(R.id.textView_adress);

		fragments.add(new FragmentAboutSchool1(this));
		fragments.add(new FragmentAboutSchool2(this));
		fragments.add(new FragmentAboutSchool3(this));
		fragmentLayout = (MyFragmentLayout_line) findViewById(R.id.myFragmentLayout1);
		fragmentLayout.setScorllToNext(true);
		fragmentLayout.setScorll(true);
		fragmentLayout.setWhereTab(1);
		// The colour argument is an ARGB value whose top byte is FF, so it is fully opaque.
		fragmentLayout.setTabHeight(6, 0xFF0AAA7B);
		fragmentLayout.setOnChangeFragmentListener(new AboutSchoolTabListener(this));
		// The fragment list filled above is handed over here together with the tab layout and the
		// pager id.
		fragmentLayout.setAdapter(fragments, R.layout.tablayout2, Cantent.VIEWPAGER_ID_aboutSchool);
	}

	private void loadSchoolInfo() {
		progressDialog = DialogUtil.startProgressDialog(progressDialog, this, "加载中...");
		// Keys and values are parallel arrays matched by position; MainActivity.currentUser must
		// already be set, or this line throws NullPointerException.
		String url = UrlUtils.getHttpUrl("/school/info", new String[] { "uid", "token", "unitId" }, new String[] {
				MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
				MainActivity.currentUser.getUnitId() });
		JsonObjectRequest req = new JsonObjectRequest(url, null, new AboutSchoolListener(this, this), new AboutSchoolErrorListener(
				this, this));
		requestQueue.add(req);
	}

	protected void showSchoolInfo() {
		nameText.setText(schoolData.getName());
		// A null or blank contact or address shows the placeholder text instead of an empty field.
		phoneText.setText(StringUtils.isNullOrBlanK(schoolData.getConnect()) ? "暂无信息" : schoolData.getConnect());
		addressText.setText(StringUtils.isNullOrBlanK(schoolData.getAddress()) ? "暂无信息" : schoolData.getAddress());
		ImageLoader.getInstance()
				.displayImage(schoolData.getIcon(), iconImage, createDisplayOptions());
		// The phone click listener is attached only here, once data is shown, so it is not set
		// before loading finishes.
		phoneText.setOnClickListener(new PhoneClickListener(this));
	}
	
	@Override
	public void onClick(View v) {
	}

	public DisplayImageOptions createDisplayOptions(){
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.deflaut_schoollogo)
				.showImageOnFail(R.drawable.deflaut_schoollogo)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer((int) (70.0F*MainActivity.density/2.0F)))
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public SchoolData getSchoolData() {
		return schoolData;
	}

	public void setSchoolData(SchoolData schoolData) {
		this.schoolData = schoolData;
	}

}
