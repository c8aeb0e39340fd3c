/*
 * Hosts EntranceClassFragment for a class's attendance on a chosen day and shows that day and the
 * class size in a header. The fragment gets this activity and can use the public requestQueue and
 * updateHeader. A date picker opens at the shown day, and EntranceDateSetListener takes the
 * choice.
 */
package com.lanreren.weitongnian;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.fragment.EntranceClassFragment;
import com.tianwan.app.weitongnian.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 考勤-教师端: 承载 EntranceClassFragment (入园/离园/请假), 可切换日期
 */
public class EntranceTeacherActivity extends BaseActivity2 implements View.OnClickListener {
	public RequestQueue requestQueue;
	EntranceClassFragment classFragment;
	private TextView dateText, totalText;
	/**
	 * Starts at today and follows each updateHeader call, so the picker reopens on the day last
	 * shown.
	 */
	private Calendar shownDate = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrance_teacher);
		requestQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, "考勤");
		dateText = (TextView) findViewById(R.id.entrance_teacher_date);
		totalText = (TextView) findViewById(R.id.entrance_teacher_total);
		findViewById(R.id.entrance_teacher_pick_date).setOnClickListener(this);
		classFragment = new EntranceClassFragment(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.entrance_teacher_content, classFragment).commit();
	}

	public void updateHeader(int total, Date date) {
		shownDate.setTime(date);
		dateText.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
		// For example, a total of 25 shows 全班25人.
		totalText.setText("全班" + total + "人");
	}

	@Override
	public void onClick(View v) {
		// Calendar months run 0 to 11, the same range DatePickerDialog expects, so no shift is
		// needed.
		new DatePickerDialog(this, new EntranceDateSetListener(this), shownDate.get(Calendar.YEAR),
				shownDate.get(Calendar.MONTH), shownDate.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** 批量入园/离园 (PiLiangActivity) 和添加请假 (AddQingjiaActivity) 成功后重新加载当天考勤 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the fragment's own currentDate rather than shownDate.
		if (requestCode == 12 && resultCode == 1) {
			classFragment.initData(classFragment.currentDate);
		}
	}
}
