/*
 * Shows the server's system notices in a pull-to-refresh list, ten per request, and opens a detail
 * screen for a tapped notice. onCreate builds the list over an empty messages list and asks for
 * the first page. MessageListListener and MessageErrorListener handle each response, and
 * MessageRefreshListener starts later loads. All three receive this activity, so the list, adapter
 * and paging fields are shared with them.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.adapter.MessageAdapter;
import com.lanreren.weitongnian.javabean.MessageData;
import com.lanreren.weitongnian.util.UrlUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tianwan.app.weitongnian.R;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity2 implements
		AdapterView.OnItemClickListener {
	PullToRefreshListView listView;
	List<MessageData> messages;
	MessageAdapter adapter;
	View resultCover;
	View loadingCover;
	/**
	 * noMoreRecords, offset and loaded are read and written by the listeners this activity hands
	 * itself to, so they stay package-visible.
	 */
	boolean noMoreRecords = false;
	int offset = 0;
	boolean loaded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		setTextById(R.id.title, "系统消息");
		// The list must exist before initViews, because the adapter wraps this same object;
		// assigning a new list later would leave the adapter showing the old one.
		messages = new ArrayList<MessageData>();
		initViews();
		try {
			if (!loaded) {
				loadingCover.setVisibility(View.VISIBLE);
				// Type 1 asks for the first page, so the request sends id 0 whatever offset holds.
				loadMessages(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		listView =(PullToRefreshListView) findViewById(R.id.message_list);
		listView.getRefreshableView().setDividerHeight(5);
		resultCover = findViewById(R.id.message_list_result_cover);
		loadingCover = findViewById(R.id.message_list_loading_cover);
		adapter = new MessageAdapter(this, messages);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// BOTH enables the pull-down header and the pull-up footer; the proxy for (true, false)
		// labels the header and the proxy for (false, true) labels the footer.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");
        // The listener gets the activity itself, so it can call loadMessages and reach the
        // package-visible paging fields.
        listView.setOnRefreshListener(new MessageRefreshListener(this));
	}

	/**
	 * With a null request body, Volley sends this as a GET; for example, type 2 with offset 20
	 * sends id=20&limit=10, and type goes on to MessageListListener with the response.
	 */
	public void loadMessages(int type) {
		// type 1 starts from the beginning, otherwise continues from offset
		JsonObjectRequest request = new JsonObjectRequest(
				UrlUtils.getHttpUrl("/notification/sysNotice",
						new String[]{"uid", "token", "id", "limit", "unitId", "termCode"},
						new String[]{MainActivity.currentUser.getUid(),
								MainActivity.currentUser.getToken(),
								type == 1 ? "0" : String.valueOf(offset),
								String.valueOf(10),
								MainActivity.currentUser.getUnitId(),
								MainActivity.currentUser.getTermCode()}),
				null, new MessageListListener(this, this, type), new MessageErrorListener(
						this, this));
		// Uses the queue held by MainActivity; MainActivity.currentUser must already be set, since
		// every parameter but id and limit comes from it.
		MainActivity.requestQueue.add(request);
	}

	@Override
	public void backClick(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,MessageInfoActivity.class);
		// Row 0 of the pull-to-refresh list is its header, so tapping the first notice gives
		// position 1 and reads messages.get(0); MessageInfoActivity reads the notice back under
		// the same "data" key.
		intent.putExtra("data",messages.get(position-1));
		startActivity(intent);
	}

}
