/*
 * Collects a feedback text and posts it with the user's id, token and role, using its own Volley
 * queue over plain HTTP. Blank text is refused with a toast. Otherwise a progress dialog is shown
 * and the button is disabled before the request, and FeedBackSubmitCallback or
 * FeedBackSubmitErrorCallback gets this activity to handle the outcome.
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
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity2 implements View.OnClickListener {
	private EditText contentInput;
	Button confirmButton;
	/**
	 * Kept in a field so the callbacks, which are given this activity, can reach the dialog.
	 */
	LoadingDialog progressDialog;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		requestQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, "意见反馈");
		contentInput = (EditText) findViewById(R.id.feedback_input);
		confirmButton = (Button) findViewById(R.id.feedback_confirm);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = contentInput.getText().toString();
		if (content.trim().equals("")) {
			Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog = DialogUtil.startProgressDialog(progressDialog, this, "正在提交...");
		confirmButton.setEnabled(false);
		try {
			// The content is URL-encoded as UTF-8 before it joins the query string.
			requestQueue.add(new JsonObjectRequest(Request.Method.POST, UrlUtils.getHttpUrl("/app/feedback",
					new String[] { "uid", "token", "content", "role" },
					new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
							URLEncoder.encode(content, "utf-8"), String.valueOf(MainActivity.currentUser.getType()) }),
					null, new FeedBackSubmitCallback(this, this), new FeedBackSubmitErrorCallback(this, this)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
