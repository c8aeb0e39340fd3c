/*
 * Shows a static feature-introduction page: it inflates the layout and sets the title text, with
 * no data loading or click handling.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;

import com.tianwan.app.weitongnian.R;

/**
 * 功能介绍 (静态页面)
 */
public class FunIntroduceActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fun_introduce);
		setTextById(R.id.title, "功能介绍");
	}
}
