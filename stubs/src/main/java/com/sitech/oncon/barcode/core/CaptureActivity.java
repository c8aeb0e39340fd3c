// Stand-in for the sitech barcode scanner screen: there is no camera here, so it only says so; back closes it.
package com.sitech.oncon.barcode.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type 1 is check-in, 2 is check-out (QrSelectActivity)
        int type = getIntent().getIntExtra("type", 0);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText((type == 1 ? "入园" : type == 2 ? "离园" : "扫码") + "：本设备没有摄像头，无法扫描二维码");
        setContentView(text);
    }
}
