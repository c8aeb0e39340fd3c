/*
 * Shows the class timetable as a five-page pager, one page per weekday, with a button for each
 * day. onCreate first finds today's index in the week. It then builds the buttons and the pager,
 * which need that index to highlight the right button, and then requests the courses.
 * CoursesTabSelectedListener and CoursesPageViewFactory supply page selection and page views, and
 * CoursesResponseListener receives the course response; each of them gets this activity.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.CoursesData;
import com.lanreren.weitongnian.util.DateUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.tianwan.app.weitongnian.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.myviews.TagViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CoursesActivity extends BaseActivity2 implements View.OnClickListener {

	CoursesData courses;
	private com.android.volley.RequestQueue requestQueue;
	TagViewPager viewPager; // 内容滑动
	/**
	 * Month and day alone are enough to match today within the week, because no two dates in one
	 * week share both.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
	/**
	 * Stays 0 when no week date equals today.
	 */
	int selectedDay; // 选中的天
	/**
	 * Index i is both button i and page i.
	 */
	Button[] dayButtons = new Button[5]; // 星期一，二，三，四，五
	private ArrayList<Date> weekDates = new ArrayList<Date>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_courses);

		requestQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, "课程表");
		selectToday();
		initViews();
		loadCourses();
	}

	/**
	 * 选择今天
	 */
	private void selectToday() {

		Date today = new Date();
		DateUtils.dateToWeek(today, weekDates);

		for (int i = 0; i < weekDates.size(); i++) {
			if (dateFormat.format(today).equals(
					dateFormat.format(weekDates.get(i)))) {
				selectedDay = i;
			}
		}

		// 设置标题
		setTextById(R.id.title, "课程表");

	}

	private void initViews() {
		dayButtons[0] = (Button) this.findViewById(R.id.courses_monday_btn);
		dayButtons[1] = (Button) this.findViewById(R.id.courses_tuesday_btn);
		dayButtons[2] = (Button) this.findViewById(R.id.courses_wednesday_btn);
		dayButtons[3] = (Button) this.findViewById(R.id.courses_thursday_btn);
		dayButtons[4] = (Button) this.findViewById(R.id.courses_friday_btn);

		// 设置点击监听
		for (int i = 0; i < dayButtons.length; i++) {
			dayButtons[i].setOnClickListener(this);
		}

		viewPager = (TagViewPager) findViewById(R.id.courses_viewpager);

		viewPager.init(0, 0);
		viewPager.setOnSelectedListoner(new CoursesTabSelectedListener(this));
		viewPager.setOnGetView(new CoursesPageViewFactory(this));

		// 设置选中按钮
		dayButtons[selectedDay].setSelected(true);
	}

	protected void refresh() {
	}

	/**
	 * 按钮点击事件
	 */
	public void onClick(View v) {
		for (int i = 0; i < dayButtons.length; i++) {
			if (v == dayButtons[i]) {
				// Button index equals page index, so the third button shows page 2.
				viewPager.setCurrentItem(i);
				return;
			}
		}
	}

	/**
	 * 加载课程
	 */
	protected void loadCourses() {

		String recentApiUrl = UrlUtils.getHttpUrl("/class/course",
				new String[] { "uid", "token", "classId" }, new String[] {
						MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(),
						MainActivity.currentUser.getClassId() });

		// A null body makes this a GET; errors go to VolleyErrorListoner.
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				recentApiUrl,
				null,
				new CoursesResponseListener(this, this), new VolleyErrorListoner(this));
		requestQueue.add(jsObjRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts Umeng page tracking under the same name that onPause ends it with.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("课程表");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("课程表");
		MobclickAgent.onPause(this);
	}

}
