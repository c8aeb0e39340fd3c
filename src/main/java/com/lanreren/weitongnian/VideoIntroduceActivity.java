/*
 * Static introduction screen: it sets the title to "宝宝视频" and draws title1 with fake bold, which
 * thickens the regular typeface's strokes instead of loading a bold font.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.text.TextPaint;
import android.widget.TextView;

import com.tianwan.app.weitongnian.R;

public class VideoIntroduceActivity extends BaseActivity2 {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_introduce);
		
		setTextById(R.id.title, "宝宝视频");
		
		TextView title1=(TextView) findViewById(R.id.title1);
		TextPaint paint=title1.getPaint();
		paint.setFakeBoldText(true);
	}
}
