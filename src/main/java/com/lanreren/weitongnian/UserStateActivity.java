/*
 * Shows membership status for the current user. The image is chosen from the "state" extra, which
 * counts as false when absent. School, class and child names come from MainActivity.currentUser,
 * and the phone row's click goes to a PhoneCallClickListener built with this activity.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tianwan.app.weitongnian.R;

public class UserStateActivity extends BaseActivity2 {
	
	TextView schoolNameView;
	TextView classNameView;
	View phoneCallView;

	private ImageView stateImage;
	private boolean isMember;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_state);
		setTextById(R.id.title, "会员服务");
		isMember = getIntent().getBooleanExtra("state", false);
		initViews();
	}

	private void initViews() {
		stateImage = (ImageView) findViewById(R.id.user_state_image);
		if (isMember) {
			stateImage.setImageResource(R.drawable.user_state_true);
		} else {
			stateImage.setImageResource(R.drawable.user_state_false);
		}
		schoolNameView = (TextView) findViewById(R.id.school_name);
		classNameView = (TextView) findViewById(R.id.class_name);
		phoneCallView = findViewById(R.id.phone_call);
		// MainActivity.currentUser must be set before this screen opens.
		schoolNameView.setText(MainActivity.currentUser.getSchoolName());
		// Class name and child name share one label, separated by a tab character.
		classNameView.setText(MainActivity.currentUser.getClassName() + "\t" + MainActivity.currentUser.getChildName());
		phoneCallView.setOnClickListener(new PhoneCallClickListener(this));
	}
}
