/*
 * Fetches the pickup agreement for the current user's unit. onCreate binds the content and no-data
 * views and sets the title. loadProtocol then shows a progress dialog and queues one GET request
 * whose success goes to AgreementLoadListener, which is built with this activity.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.activity.BaseActivity;

/**
 * 加载接送协议
 */
public class AgreeActivity extends BaseActivity {
	
	TextView contentView;
	private com.android.volley.RequestQueue requestQueue;
	LoadingDialog progressDialog;
	
	View noDataView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agree);
		// Each instance creates its own Volley queue instead of using MainActivity.requestQueue.
		requestQueue = Volley.newRequestQueue(this);
		contentView=(TextView)findViewById(R.id.content);
		noDataView=findViewById(R.id.noData);
		setTitle(R.id.title, "接送协议");
		loadProtocol();
	}
	
	
	/**
	 * The request carries only the unit id from MainActivity.currentUser, so currentUser must be
	 * set before this activity opens.
	 */
	private void loadProtocol() {
			progressDialog=DialogUtil.startProgressDialog(progressDialog, AgreeActivity.this, "加载中...");
			JsonObjectRequest loadRequest = new JsonObjectRequest(UrlUtils.getHttpsUrl("/attendance/get_protocol", 
					new String[] { "unitId" },
					new String[] {MainActivity.currentUser.getUnitId() }), 
							null,
							new AgreementLoadListener(this, AgreeActivity.this), 
							new VolleyErrorListoner(AgreeActivity.this));
			requestQueue.add(loadRequest);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
