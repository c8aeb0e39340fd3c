/*
 * Lets a parent submit an absence note. The text is checked, URL-encoded into a POST request with
 * the current user's ids and token, and sent through a Volley queue while a progress dialog shows.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.tianwan.app.weitongnian.R;

import java.net.URLEncoder;

/**
 * 请假
 */
public class AbsentActivity extends BaseActivity2 implements View.OnClickListener {

	private RequestQueue requestQueue;
	private EditText contentInput;
	private Button cancelButton;
	Button confirmButton;
	LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_absent_app);
		requestQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, "请假");
		initViews();
	}

	private void initViews() {
		contentInput = (EditText) findViewById(R.id.text_commen_input);
		cancelButton = (Button) findViewById(R.id.btn_commen_cancel);
		confirmButton = (Button) findViewById(R.id.btn_commen_confirm);

		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commen_cancel:
			// Cancel just closes the screen, and nothing is sent.
			this.finish();
			break;
		case R.id.btn_commen_confirm:
			submitAbsence();
			break;
		}

	}

	private void submitAbsence() {
		final String content = contentInput.getText().toString();
		// Only a truly empty string is rejected; text made only of spaces passes and is sent.
		if (content.equals("")) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog = DialogUtil.startProgressDialog(progressDialog, this, "正在提交...");
		// Disabled before the request is queued, so repeat taps cannot send the note twice while
		// it is pending.
		confirmButton.setEnabled(false);
		try {
			// The remark is encoded as UTF-8 because it goes into the query string; the request
			// body is null, so every field travels in the URL.
			String url = UrlUtils.getHttpUrl("/attendance/parent_add_attendance", new String[] {
					"uid", "unitId", "classId", "token", "termCode", "remark", "childId", "type" }, new String[] {
					MainActivity.currentUser.getUid(), MainActivity.currentUser.getUnitId(),
					MainActivity.currentUser.getClassId(), MainActivity.currentUser.getToken(),
					MainActivity.currentUser.getTermCode(), URLEncoder.encode(content, "utf-8"),
					MainActivity.currentUser.getChildId(), "3" });
			// The raw, unencoded content is also handed to the success callback.
			JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url, null, new AbsentSubmitCallback(this,
					this, content), new AbsentErrorListener(this, this));
			requestQueue.add(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
