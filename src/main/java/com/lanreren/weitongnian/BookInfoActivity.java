/*
 * Shows and extends the dialog log about one child. The child comes from the contact extra when it
 * has a child id, else from the current user. loadBooks requests pages from the server, and
 * BookInfoLoadListener hands each response to parseBookList, which merges, sorts and scrolls.
 * Sending posts the input text; the error path re-enables the button.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanreren.weitongnian.adapter.BookDialogAdapter;
import com.lanreren.weitongnian.javabean.BookInfoData;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 小本子: 家长和老师关于一个孩子的对话 ("data" = 联系人, 没有时为当前孩子); 下拉加载更早的记录, 上拉刷新
 */
public class BookInfoActivity extends BaseActivity2 implements View.OnClickListener {
	/**
	 * Records asked for per page; parseBookList compares each page against it to tell whether
	 * older records remain.
	 */
	private int pageSize = 10;
	private String childId;
	ArrayList<BookInfoData> bookList = new ArrayList<BookInfoData>();
	BookDialogAdapter adapter;
	PullToRefreshListView listView;
	EditText inputEditText;
	Button sendButton;
	/**
	 * Set when the last page came back shorter than pageSize.
	 */
	boolean noMoreRecords;
	private LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_info);
		setTextById(R.id.title, "小本子");
		ContactData contact = (ContactData) getIntent().getSerializableExtra("data");
		// A blank or missing contact child id falls back to the logged-in user's child.
		childId = contact != null && !StringUtils.isNullOrBlanK(contact.getChildId()) ? contact.getChildId()
				: MainActivity.currentUser.getChildId();
		inputEditText = (EditText) findViewById(R.id.book_info_input);
		sendButton = (Button) findViewById(R.id.book_info_send);
		sendButton.setOnClickListener(this);
		adapter = new BookDialogAdapter(this, bookList);
		listView = (PullToRefreshListView) findViewById(R.id.book_info_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉加载更早的记录");
		listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新");
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new BookInfoRefreshListener(this));
		progressDialog = DialogUtil.startProgressDialog(progressDialog, this, "加载中...");
		loadBooks(1);
	}

	/** 1 = 刷新, 2 = 更早的记录 (早于最早一条的发送时间) */
	void loadBooks(int loadType) {
		try {
			// Type 1, or an empty list, sends an empty time for the newest page. Type 2 sends the
			// URL-encoded send time of bookList's first row after sorting.
			String time = loadType == 1 || bookList.isEmpty() ? "" : URLEncoder.encode(bookList.get(0).getSendTime(), "utf-8");
			MainActivity.requestQueue.add(new JsonObjectRequest(UrlUtils.getHttpUrl("/book/list_dialog",
					new String[] { "uid", "token", "childId", "limit", "time" },
					new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), childId,
							String.valueOf(pageSize), time }),
					null, new BookInfoLoadListener(this, this, progressDialog, loadType),
					new VolleyErrorListoner(this, progressDialog)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void parseBookList(JSONObject response, int loadType) {
		List<BookInfoData> list = JsonUtils.listFromJsonWithSubKey(response.toString(), BookInfoData.class, "list");
		// A null parse result leaves the list, the flag and the scroll position untouched.
		if (list == null) {
			return;
		}
		// For example, 7 records against pageSize 10 sets noMoreRecords, while a full page of 10
		// clears it.
		noMoreRecords = list.size() < pageSize;
		bookList.addAll(list);
		Collections.sort(bookList, new BookInfoSendTimeComparator(this));
		adapter.notifyDataSetChanged();
		// Type 1 scrolls to the last row. Type 2 scrolls to index list.size(), e.g. 10 for ten new
		// records, which is the row that was first before the load when the new ones sort ahead of
		// it.
		listView.getRefreshableView().setSelection(loadType == 1 ? bookList.size() - 1 : list.size());
	}

	@Override
	public void onClick(View v) {
		String content = inputEditText.getText().toString();
		// Blank or whitespace-only input shows a toast and sends nothing.
		if (content.trim().equals("")) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// Stays disabled while the request runs; the anonymous error listener below re-enables it
		// on failure.
		sendButton.setEnabled(false);
		try {
			// The content is URL-encoded before it joins the query, and role carries the user's
			// type as a number.
			MainActivity.requestQueue.add(new JsonObjectRequest(Request.Method.POST, UrlUtils.getHttpUrl("/book/add_dialog",
					new String[] { "uid", "token", "unitId", "classId", "termCode", "childId", "content", "role" },
					new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
							MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(),
							MainActivity.currentUser.getTermCode(), childId, URLEncoder.encode(content, "utf-8"),
							String.valueOf(MainActivity.currentUser.getType()) }),
					null, new BookInfoSendListener(this, this), new VolleyErrorListoner(this) {
						@Override
						public void onError(VolleyError error) {
							sendButton.setEnabled(true);
						}
					}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
