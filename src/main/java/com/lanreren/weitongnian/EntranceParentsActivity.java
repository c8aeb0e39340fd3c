/*
 * Lists today's attendance for the current user's child and lets the parent file an absence.
 * onCreate requests the records over HTTPS, and EntranceParentsListCallback gets this activity;
 * showAttendance turns a record list into rows. An absence result from AbsentActivity is passed on
 * as this activity's result.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.javabean.EntranceData;
import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.StringUtils;

import java.util.List;

/**
 * 进出查询-家长端: 孩子今天的入园/离园记录 (可看视频) 和请假; 请假结果 ("absentmsg") 以 1 交回首页
 */
public class EntranceParentsActivity extends BaseActivity2 implements View.OnClickListener {
	private LinearLayout recordList;
	private View noDataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrance_parents);
		setTextById(R.id.title, "入园离园");
		recordList = (LinearLayout) findViewById(R.id.entrance_parents_list);
		noDataView = findViewById(R.id.entrance_parents_no_data);
		findViewById(R.id.entrance_parents_absent).setOnClickListener(this);
		MainActivity.requestQueue.add(new JsonObjectRequest(UrlUtils.getHttpsUrl("/attendance/get_today",
				new String[] { "uid", "token", "childId" }, new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(), MainActivity.currentUser.getChildId() }),
				null, new EntranceParentsListCallback(this, this), new VolleyErrorListoner(this)));
	}

	void showAttendance(List<EntranceData> list) {
		// Clearing first lets a repeated call replace the rows instead of appending to them.
		recordList.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			// Type 1 reads as entry; every other type value reads as leave.
			View row = View.inflate(this, R.layout.item_entrance_parents, null);
			((TextView) row.findViewById(R.id.entrance_parents_type)).setText(list.get(i).getType() == 1 ? "入园" : "离园");
			((TextView) row.findViewById(R.id.entrance_parents_time)).setText(list.get(i).getSendTime());
			// Only records with a non-blank video get click handlers and a visible video icon.
			// Both the row and the icon receive the whole list and the index.
			if (!StringUtils.isNullOrBlanK(list.get(i).getVideo())) {
				row.setOnClickListener(new AttendanceRecordClickListener(this, list, i));
				View video = row.findViewById(R.id.entrance_parents_video);
				video.setVisibility(View.VISIBLE);
				video.setOnClickListener(new AttendanceVideoClickListener(this, list, i));
			}
			recordList.addView(row);
		}
		// An empty list shows the no-data view; any record hides it.
		noDataView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(this, AbsentActivity.class), Cantent.REQUST_absent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from the absence request is forwarded, with the intent passed on
		// as-is for the caller to read when this activity closes.
		if (requestCode == Cantent.REQUST_absent && resultCode == 1) {
			setResult(1, data);
		}
	}
}
