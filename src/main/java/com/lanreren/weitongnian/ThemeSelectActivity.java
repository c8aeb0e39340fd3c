/*
 * Lets the user pick a theme image from the media store. The picker is started with
 * Cantent.MAIN_PHOTO_REQUEST, and the picker's result intent is passed back unchanged to whoever
 * started this screen, with RESULT_OK, before the screen closes.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.lanreren.weitongnian.util.Cantent;
import com.tianwan.app.weitongnian.R;

/**
 * 选择主题图片: 从相册选一张, 交回给 MainActivity (MAIN_PHOTO_REQUEST) 去裁剪和上传
 */
public class ThemeSelectActivity extends BaseActivity2 implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_select);
		setTextById(R.id.title, "更换主题");
		findViewById(R.id.theme_select_album).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				Cantent.MAIN_PHOTO_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns no data intent, so the screen stays open and the user can try
		// again.
		if (requestCode == Cantent.MAIN_PHOTO_REQUEST && data != null) {
			// The picker's own intent is returned, so the caller gets the chosen image's Uri
			// exactly as the media store gave it.
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
