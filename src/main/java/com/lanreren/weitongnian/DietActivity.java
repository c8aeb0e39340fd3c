/*
 * Shows the school menu one weekday at a time in a five-page pager, with day buttons and buttons
 * for the previous and next week. weekDates holds the dates of the week on screen. onCreate fills
 * it through selectToday, which also highlights today's button and puts the date range in the
 * title, and initViewPager then opens the pager on that day. loadMenu requests one date's menu for
 * a given page and passes that page's view to DietListResponseListener, while bindMenu writes the
 * five meals of a DiertData into such a view. Switching week rebuilds weekDates around the
 * selected day and resets the pager to five pages.
 */
package com.lanreren.weitongnian;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.DiertData;
import com.lanreren.weitongnian.util.DateUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;
import com.umeng.analytics.MobclickAgent;
import com.zhaojin.myviews.TagViewPager;
import com.zhaojin.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 食谱列表
 */
public class DietActivity extends BaseActivity2 implements View.OnClickListener {

	private com.android.volley.RequestQueue requestQueue;
	private TagViewPager viewPager; // 内容滑动
	/**
	 * Used both to match today against the week and to format the startDate and endDate request
	 * parameters.
	 */
	private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat chineseDateFormat = new SimpleDateFormat(
			"MM月dd日");
	/**
	 * Index into weekDates, dayButtons and the pager pages; stays 0 when no week date equals
	 * today.
	 */
	private int selectedDay; // 选中的天
	Button[] dayButtons = new Button[5]; // 星期一，二，三，四，五
	private Button prevWeekButton;// 上一周按钮
	private Button nextWeekButton;// 下一周按钮

	/**
	 * Must hold at least five dates, because the title reads indexes 0 and 4 and pages are read by
	 * position.
	 */
	private ArrayList<Date> weekDates = new ArrayList<Date>();
	private DisplayImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diet_list);

		// Built once and reused for every meal picture.
		imageOptions = buildImageOptions();

		requestQueue = Volley.newRequestQueue(this);
		setTextById(R.id.title, "食谱");

		// Order matters: selectToday marks a day button, so initViews must have found the buttons
		// first, and the pager is set up afterwards so that it can open on selectedDay.
		initViews();
		selectToday();
		initViewPager();
	}

	/**
	 * 初始化普通视图
	 */
	private void initViews() {
		prevWeekButton = (Button) this.findViewById(R.id.diet_prev_week_btn);
		prevWeekButton.setOnClickListener(this);
		nextWeekButton = (Button) this.findViewById(R.id.diet_next_week_btn);
		nextWeekButton.setOnClickListener(this);

		dayButtons[0] = (Button) this.findViewById(R.id.diet_monday_btn);
		dayButtons[1] = (Button) this.findViewById(R.id.diet_tuesday_btn);
		dayButtons[2] = (Button) this.findViewById(R.id.diet_wednesday_btn);
		dayButtons[3] = (Button) this.findViewById(R.id.diet_thursday_btn);
		dayButtons[4] = (Button) this.findViewById(R.id.diet_friday_btn);

		// 设置点击监听
		for (int i = 0; i < dayButtons.length; i++) {
			dayButtons[i].setOnClickListener(this);
		}
	}

	/**
	 * 设置默认选择日期
	 */
	private void selectToday() {

		Date today = new Date();
		DateUtils.dateToWeek(today, weekDates);

		// Both sides are formatted as yyyy-MM-dd, so the time of day is ignored; if several dates
		// matched, the last one would win.
		for (int i = 0; i < weekDates.size(); i++) {
			if (isoDateFormat.format(today).equals(
					isoDateFormat.format(weekDates.get(i)))) {
				selectedDay = i;
			}
		}

		// 设置按钮选中
		dayButtons[selectedDay].setSelected(true);
		// 设置标题
		setTextById(R.id.title, "食谱" + "(" + chineseDateFormat.format(weekDates.get(0)) + "~"
				+ chineseDateFormat.format(weekDates.get(4)) + ")");

	}

	/**
	 * 切换日期
	 * 
	 * dir为0：上一周，否则：下一周
	 */
	private void switchWeek(int dir) {
		// The week moves by 604,800,000 ms (7 days) from the selected day's date; for example,
		// this week's Thursday becomes last Thursday, and DateUtils builds the week around it.
		// This product stays below the int limit of 2,147,483,647.
		Date firstDate = weekDates.get(selectedDay);
		if (dir == 0) {
			firstDate = new Date(firstDate.getTime()
					- 60 * 60 * 24 * 7 * 1000);
		} else {
			firstDate = new Date(firstDate.getTime()
					+ 60 * 60 * 24 * 7 * 1000);
		}
		weekDates.clear();
		DateUtils.dateToWeek(firstDate, weekDates);
		
		// 重新设置日期
		viewPager.setAdapter(5);

		// 设置标题
		setTextById(R.id.title, "菜谱" + "(" + chineseDateFormat.format(weekDates.get(0)) + "~"
				+ chineseDateFormat.format(weekDates.get(4)) + ")");
	}

	/**
	 * 初始化内容视图
	 */
	private void initViewPager() {
		viewPager = (TagViewPager) findViewById(R.id.diet_viewpager);

		// Pages change only when the user acts; there is no automatic advance.
		viewPager.setAutoNext(false, 0);
		
		viewPager.init(0, 0);
		viewPager.setOnSelectedListoner(new DietTabSelectedListener(this));
		viewPager.setOnGetView(new DietPageViewFactory(this));

		// Five pages, opening at the selected day.
		viewPager.setAdapter(5, selectedDay);

	}

	/**
	 * 加载食谱
	 */
	protected void loadMenu(View view, int position) {

		// startDate and endDate are the same date, so each request covers only the day of the page
		// at position; for example, page 2 asks for the week's third date.
		String recentApiUrl = UrlUtils.getHttpUrl(
				"/school/food",
				new String[] { "uid", "token", "unitId", "classId",
						"startDate", "endDate" },
				new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(),
						MainActivity.currentUser.getUnitId(),
						MainActivity.currentUser.getClassId(),
						isoDateFormat.format(weekDates.get(position)),
						isoDateFormat.format(weekDates.get(position)) });

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				recentApiUrl, null,
				new DietListResponseListener(this,this,view),
				new VolleyErrorListoner(this));

		requestQueue.add(jsObjRequest);

	}

	/**
	 * 绑定食谱数据显示
	 */
	protected void bindMenu(View view, DiertData data) {	
		
		// A null view leaves nothing to fill; data may still be null, and that case is handled
		// below.
		if (view != null) {
			
			// Each meal slot first gets its own default icon. A meal without a picture URL keeps
			// that icon, and ImageLoader replaces it where a URL exists.
			ImageView imageView;

			// 先设置默认图片，再加载云端的菜谱图片
			((ImageView) view.findViewById(R.id.diet_morning)
					.findViewById(R.id.item_diet_icon))
					.setImageResource(R.drawable.icon_breakfast);
			((ImageView) view.findViewById(R.id.diet_midmorning)
					.findViewById(R.id.item_diet_icon))
					.setImageResource(R.drawable.icon_mid_morning);
			((ImageView) view.findViewById(R.id.diet_noon)
					.findViewById(R.id.item_diet_icon))
					.setImageResource(R.drawable.icon_noon);
			((ImageView) view.findViewById(R.id.diet_afternoon)
					.findViewById(R.id.item_diet_icon))
					.setImageResource(R.drawable.icon_afternoon);
			((ImageView) view.findViewById(R.id.diet_evening)
					.findViewById(R.id.item_diet_icon))
					.setImageResource(R.drawable.icon_evening);
			
			// If data is null, the first check throws and the catch writes placeholders into all
			// five names. The name lines below then write the same placeholders again, because
			// they also test data for null.
			try {
				// A missing meal or a blank picture URL skips loading and leaves the default icon
				// in place.
				if (data.getBreakfast() != null && !StringUtils.isNullOrBlanK(data.getBreakfast().getPic_url())) {
					imageView = (ImageView) view
							.findViewById(R.id.diet_morning).findViewById(
									R.id.item_diet_icon);
					ImageLoader.getInstance().displayImage(
							data.getBreakfast().getPic_url(), imageView,
							imageOptions);
				}
				if (data.getMidmorning() != null && !StringUtils.isNullOrBlanK(data.getMidmorning().getPic_url())) {
					imageView = (ImageView) view
							.findViewById(R.id.diet_midmorning).findViewById(
									R.id.item_diet_icon);
					ImageLoader.getInstance().displayImage(
							data.getMidmorning().getPic_url(), imageView,
							imageOptions);
				}
				if (data.getLunch() != null && !StringUtils.isNullOrBlanK(data.getLunch().getPic_url())) {
					imageView = (ImageView) view.findViewById(R.id.diet_noon)
							.findViewById(R.id.item_diet_icon);
					ImageLoader.getInstance().displayImage(
							data.getLunch().getPic_url(), imageView,
							imageOptions);
				}
				if (data.getMidafternoon() != null && !StringUtils.isNullOrBlanK(data.getMidafternoon().getPic_url())) {
					imageView = (ImageView) view
							.findViewById(R.id.diet_afternoon).findViewById(
									R.id.item_diet_icon);
					ImageLoader.getInstance().displayImage(
							data.getMidafternoon().getPic_url(), imageView,
							imageOptions);
				}
				if (data.getSupper() != null && !StringUtils.isNullOrBlanK(data.getSupper().getPic_url())) {
					imageView = (ImageView) view.findViewById(R.id.diet_evening)
							.findViewById(R.id.item_diet_icon);
					ImageLoader.getInstance().displayImage(
							data.getSupper().getPic_url(), imageView,
							imageOptions);
				}
			} catch(Exception e) {
				((TextView) view.findViewById(R.id.diet_morning).findViewById(
						R.id.item_diet_content)).setText("暂无数据");
				((TextView) view.findViewById(R.id.diet_midmorning)
						.findViewById(R.id.item_diet_content))
						.setText("暂无数据");
				((TextView) view.findViewById(R.id.diet_noon).findViewById(
						R.id.item_diet_content)).setText("暂无数据");
				((TextView) view.findViewById(R.id.diet_afternoon)
						.findViewById(R.id.item_diet_content)).setText("暂无数据");
				((TextView) view.findViewById(R.id.diet_evening)
						.findViewById(R.id.item_diet_content)).setText("暂无数据");

			} 
		
			// 设置菜名显示
			((TextView) view.findViewById(R.id.diet_morning).findViewById(
					R.id.item_diet_content))
					.setText(data == null || data.getBreakfast() == null || StringUtils.isNullOrBlanK(data.getBreakfast()
							.getFoods_name()) ? "暂无数据" : data.getBreakfast()
							.getFoods_name());
			((TextView) view.findViewById(R.id.diet_midmorning).findViewById(
					R.id.item_diet_content))
					.setText(data == null || data.getMidmorning() == null || StringUtils.isNullOrBlanK(data.getMidmorning()
							.getFoods_name()) ? "暂无数据" : data.getMidmorning()
							.getFoods_name());
			((TextView) view.findViewById(R.id.diet_noon)
					.findViewById(R.id.item_diet_content))
					.setText(data == null || data.getLunch() == null || StringUtils.isNullOrBlanK(data.getLunch()
							.getFoods_name()) ? "暂无数据" : data.getLunch()
							.getFoods_name());
			((TextView) view.findViewById(R.id.diet_afternoon).findViewById(
					R.id.item_diet_content))
					.setText(data == null || data.getMidafternoon() == null || StringUtils.isNullOrBlanK(data.getMidafternoon()
							.getFoods_name()) ? "暂无数据" : data.getMidafternoon()
							.getFoods_name());
			((TextView) view.findViewById(R.id.diet_evening).findViewById(
					R.id.item_diet_content))
					.setText(data == null || data.getSupper() == null || StringUtils.isNullOrBlanK(data.getSupper()
							.getFoods_name()) ? "暂无数据" : data.getSupper()
							.getFoods_name());
		}
	}

	/**
	 * 按钮点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.diet_prev_week_btn:
			// switchWeek reads selectedDay before it is reset, so the new week is found from the
			// previously selected day. Afterwards Monday becomes selected and its button is
			// highlighted here directly.
			switchWeek(0);
			selectedDay = 0;
			for (int i = 0; i < dayButtons.length; i++) {
				if (i == 0) {
					dayButtons[i].setSelected(true);
				} else {
					dayButtons[i].setSelected(false);
				}
			}
			break;
		case R.id.diet_next_week_btn:
			// Same as the previous-week case, but moving seven days forward.
			switchWeek(1);
			selectedDay = 0;
			for (int i = 0; i < dayButtons.length; i++) {
				if (i == 0) {
					dayButtons[i].setSelected(true);
				} else {
					dayButtons[i].setSelected(false);
				}
			}
			break;
		case R.id.diet_monday_btn:
			// Day buttons only set the index and move the pager; they do not change the button
			// highlights here.
			this.selectedDay = 0;
			viewPager.setCurrentItem(this.selectedDay);
			break;
		case R.id.diet_tuesday_btn:
			this.selectedDay = 1;
			viewPager.setCurrentItem(this.selectedDay);
			break;
		case R.id.diet_wednesday_btn:
			this.selectedDay = 2;
			viewPager.setCurrentItem(this.selectedDay);
			break;
		case R.id.diet_thursday_btn:
			this.selectedDay = 3;
			viewPager.setCurrentItem(this.selectedDay);
			break;
		case R.id.diet_friday_btn:
			this.selectedDay = 4;
			viewPager.setCurrentItem(this.selectedDay);
			break;
		}
	}


	/***
	 * 图片显示配置
	 */
	public DisplayImageOptions buildImageOptions() {
		// No placeholder or failure image is set here; bindMenu puts the default icons in place
		// before loading.
		return new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Tracked as 菜谱; onPause must end the same page name.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("菜谱");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("菜谱");
		MobclickAgent.onPause(this);
	}
}
