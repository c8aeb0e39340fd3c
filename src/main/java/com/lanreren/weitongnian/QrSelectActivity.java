/*
 * Offers two buttons that each open CaptureActivity with a check-in or check-out type, and then
 * closes itself.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sitech.oncon.barcode.core.CaptureActivity;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.activity.BaseActivity;

public class QrSelectActivity extends BaseActivity implements View.OnClickListener{
	Button checkInButton;
	Button checkOutButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_scanner_chooser);
		setTitle(R.id.title, "入园离园");
		checkInButton=(Button) findViewById(R.id.qr_scanner_chooser_checkin);
		checkOutButton=(Button) findViewById(R.id.qr_scanner_chooser_checkout);
		checkInButton.setOnClickListener(this);
		checkOutButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The "type" extra is 1 for check-in and 2 for check-out, the same values PiLiangActivity
		// uses for arriving and leaving. finish() below removes this chooser, so pressing back
		// from the scanner skips it.
		Intent intent = new Intent(this , CaptureActivity.class);
		switch (v.getId()) {
		case R.id.qr_scanner_chooser_checkin:
			intent.putExtra("type", 1);
			break;
		case R.id.qr_scanner_chooser_checkout:
			intent.putExtra("type", 2);
			break;
		default:
			break;
		}
		
		startActivity(intent);
		finish();
	}
}
