/*
 * Shows one system notice in full: it reads the MessageData passed under the "data" extra, looks
 * up the title, time and content views, then fills them.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.MessageData;
import com.tianwan.app.weitongnian.R;

public class MessageInfoActivity extends BaseActivity2 {
	
	private MessageData message;
	private TextView titleView;
	private TextView timeView;
	private TextView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_info);
		setTextById(R.id.title,"系统消息");
		message = (MessageData) getIntent().getSerializableExtra("data");
		// initViews must run before bindData, which writes into the views it finds.
		initViews();
		bindData();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.message_title);
		timeView = (TextView) findViewById(R.id.message_time);
		contentView = (TextView) findViewById(R.id.message_content);
	}
	
	protected void bindData() {
		titleView.setText(message.getTitle());
		// drop the seconds part of the time
		timeView.setText(message.getTime().substring(0, message.getTime().lastIndexOf(":")));
		contentView.setText(message.getContent());
	}

}
