/*
 * Lets the user edit the nickname, prefilled from the current user, and posts it over HTTPS with
 * the user's id, token and role. Submitting shows a progress dialog and disables the button.
 * ChangeNickNameListener and ChangeNickNameErrorListener get this activity to handle the outcome.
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
 * 修改昵称; 成功后返回 1
 */
public class ChangeNickNameActivity extends BaseActivity2 implements View.OnClickListener {
	EditText nickNameInput;
	Button confirmButton;
	LoadingDialog progressDialog;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_nick_name);
		// Uses its own Volley queue rather than MainActivity's shared one.
		requestQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, "修改昵称");
		nickNameInput = (EditText) findViewById(R.id.change_nick_name_input);
		nickNameInput.setText(MainActivity.currentUser.getNickName());
		confirmButton = (Button) findViewById(R.id.change_nick_name_confirm);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String nickName = nickNameInput.getText().toString();
		// Whitespace-only names are rejected with a toast before any request.
		if (nickName.trim().equals("")) {
			Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
			return;
		}
		// Kept in progressDialog, a field the listeners can reach through this activity.
		progressDialog = DialogUtil.startProgressDialog(progressDialog, this, "正在提交...");
		confirmButton.setEnabled(false);
		try {
			// The nickname is URL-encoded as UTF-8 before it goes into the query; role is the
			// user's type as a number.
			requestQueue.add(new JsonObjectRequest(Request.Method.POST, UrlUtils.getHttpsUrl("/user/modify_nickname",
					new String[] { "uid", "token", "nickName", "role" },
					new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
							URLEncoder.encode(nickName, "utf-8"), String.valueOf(MainActivity.currentUser.getType()) }),
					null, new ChangeNickNameListener(this, this), new ChangeNickNameErrorListener(this, this)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
