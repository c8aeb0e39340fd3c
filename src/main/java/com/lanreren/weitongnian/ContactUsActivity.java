/*
 * Contact page with two text rows; tapping either one opens the phone dialer with a fixed hotline
 * number filled in.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tianwan.app.weitongnian.R;
import com.zhaojin.activity.BaseActivity;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener{

	
	/**
	 * Both rows use this activity as their click listener, and onClick tells them apart by view
	 * id.
	 */
	private TextView hotlineView,localHotlineView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		setTitle(R.id.title, "联系我们");
		
		hotlineView = (TextView)findViewById(R.id.textView1);
		localHotlineView = (TextView)findViewById(R.id.textView2);
		hotlineView.setOnClickListener(this);
		localHotlineView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		//隐式启动系统拨号
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.textView1:
			// ACTION_DIAL only opens the dialer with the number filled in; the user places the
			// call, so no call permission is needed.
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:400-555-0100"));
			startActivity(intent);
			break;
		case R.id.textView2:
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:027-55550100"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
