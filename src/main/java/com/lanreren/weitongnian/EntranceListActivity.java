/*
 * Shows a child's check-in and check-out times one week per page, across 30 pages where the last
 * page is the current week. buildWeekDates fills weekDateLists before the pager is created, so
 * every page position indexes a week of seven dates. For a page, loadWeekEntrances requests that
 * week's records and hands the response to EntranceListPageCallback along with the position and
 * view. fillWeekView then reads entranceCache for that position. The three buttons move one page
 * back, one page forward, or jump to the latest page.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.javabean.EntranceData;
import com.lanreren.weitongnian.util.DateUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.TagViewPager;
import com.zhaojin.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 *      入园签到(时间轮)
 */
public class EntranceListActivity extends BaseActivity2 implements View.OnClickListener {

		private RequestQueue volleyQueue;

		private ContactData contactData;
		private TagViewPager viewPager;
		/**
		 * weekCount is the page count; latestIndex, 29, is the last page.
		 */
		private int weekCount=30;
		private int latestIndex=29;
		private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		private ArrayList<Date> weekDates = new ArrayList<Date>();
		/**
		 * Keyed by page position, then by a "yyyy-MM-dd" day followed by "1" for the arrival
		 * record or "2" for the leaving record.
		 */
		Map<Integer,Map<String,EntranceData>> entranceCache=new HashMap<Integer, Map<String,EntranceData>>();
	
		Button  prevWeekButton;
		Button nextWeekButton;
		private Button thisWeekButton;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_entrance_log);
			volleyQueue = Volley.newRequestQueue(this);
			setTextById(R.id.title, " 入园离园");
		
			bindButtons();
			// Must run before initViewPager, since page callbacks index weekDateLists by position.
			buildWeekDates();
			initViewPager();
		}

	private void bindButtons(){
		prevWeekButton=(Button)findViewById(R.id.entrance_log_prev_week_btn);
		prevWeekButton.setOnClickListener(this);

		nextWeekButton=(Button)findViewById(R.id.entrance_log_next_week_btn);
		nextWeekButton.setOnClickListener(this);

		thisWeekButton =(Button)findViewById(R.id.this_week);
		thisWeekButton.setOnClickListener(this);
	}
		private void buildWeekDates() {
			Date now = new Date();
			// Runs 30 times, building the week containing now and then stepping back seven days;
			// inserting each week at index 0 leaves the oldest week at 0 and the current one at
			// 29.
			for (int i = latestIndex; i >=0; i--) {//由远到近构造weekDateLists
				ArrayList<Date> weekItem= new ArrayList<Date>();
				DateUtils.dateToWeek7(now,weekItem);
				// One week is 7 * 86400 * 1000 = 604,800,000 ms, which still fits in an int.
				now= new Date(now.getTime() - (7 * 86400 * 1000));
				weekDateLists.add(0,weekItem);
				
				LogUtils.e("asdfasdf", i+"***");
				for(int day=0;day<weekItem.size();day++)
					LogUtils.e("asdfasdf", dateFormat.format(weekItem.get(day)));
			}
		}

		private void shiftWeekDates(int type) {
			// type 0 takes the week seven days before today, and any other value the week seven
			// days after; the result replaces weekDates.
			Date now = new Date(new Date().getTime()-(type==0 ? 7 * 86400 * 1000 : -7 * 86400 * 1000));
			weekDates.clear();
			DateUtils.dateToWeek7(now,weekDates);
		
		}

		/**
		 * Slot i in each of the three id arrays matches day i of a page's week list.
		 */
		private int[] logInTimeIds = new int[] { R.id.page_entrance_log_in_time1, R.id.page_entrance_log_in_time2,
			R.id.page_entrance_log_in_time3, R.id.page_entrance_log_in_time4,
			R.id.page_entrance_log_in_time5, R.id.page_entrance_log_in_time6,
			R.id.page_entrance_log_in_time7 };
	
		private int[] logOutTimeIds = new int[] { R.id.page_entrance_log_out_time1,
			R.id.page_entrance_log_out_time2, R.id.page_entrance_log_out_time3,
			R.id.page_entrance_log_out_time4, R.id.page_entrance_log_out_time5,
			R.id.page_entrance_log_out_time6, R.id.page_entrance_log_out_time7 };
	
		private int[] logDateIds = new int[] {R.id.page_entrance_log_date1,
			R.id.page_entrance_log_date2, R.id.page_entrance_log_date3,
			R.id.page_entrance_log_date4, R.id.page_entrance_log_date5,
			R.id.page_entrance_log_date6, R.id.page_entrance_log_date7
		};
	
		private void initViewPager() {
			viewPager=(TagViewPager)this.findViewById(R.id.entrance_log_viewpager);
			viewPager .setAutoNext(false, 0);
			viewPager .init(0, 0);
			viewPager.setOnSelectedListoner(new EntranceTagPageListener(this));
			viewPager.setOnGetView(new EntranceTagPageViewFactory(this));
			// The page count matches the 30 week lists, so every page position has dates.
			viewPager .setAdapter(weekCount, weekCount);
		}

		private ArrayList<ArrayList<Date>> weekDateLists=new ArrayList<ArrayList<Date>>();
		/**
		 * The cache for position must be loaded first, otherwise weekEntrances is null. Seven slots
		 * fit the seven days from dateToWeek7.
		 */
		protected void fillWeekView(View view, int position) {
			Map<String,EntranceData> weekEntrances=entranceCache.get(position);
		
			for(int i=0;i<logInTimeIds.length;i++){
				// Only days with a found record overwrite the time text and set the opaque ARGB
				// colour; other slots keep their layout text.
				EntranceData in=weekEntrances.get(dateFormat.format(weekDateLists.get(position).get(i))+"1");
				EntranceData out=weekEntrances.get(dateFormat.format(weekDateLists.get(position).get(i))+"2");
				if(in!=null){
					((TextView)view.findViewById(logInTimeIds[i])).setText(in.getSendTime());
					((TextView)view.findViewById(logInTimeIds[i])).setTextColor(0xfff42021);
				}
				if(out!=null){
					((TextView)view.findViewById(logOutTimeIds[i])).setText(out.getSendTime());
					((TextView)view.findViewById(logOutTimeIds[i])).setTextColor(0xfff42021);
				}
				((TextView)view.findViewById(logDateIds[i])).setText(dateFormat.format(weekDateLists.get(position).get(i)));
			}
		
		}


		protected void loadWeekEntrances(View view,int position) {
			// The range runs from day 0 to day 6 of the page's week, both formatted as
			// "yyyy-MM-dd".
			JsonObjectRequest request = new JsonObjectRequest(UrlUtils.getHttpUrl(
					"/attendance/child_dateWindow", new String[] {
							"uid", "token", "childId", "startDate",
							"endDate" }, new String[] {
							MainActivity.currentUser.getUid(),
							MainActivity.currentUser.getToken(),
							MainActivity.currentUser.getChildId(),
							dateFormat.format( weekDateLists.get(position).get(0)),
							dateFormat.format(weekDateLists.get(position).get(6))		
					}), null, new EntranceListPageCallback(this,
					this,position,view), new VolleyErrorListoner(this));
			volleyQueue.add(request);	
			
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.entrance_log_next_week_btn:
					// Bounds are checked so paging stops at 0 and at weekCount - 1.
					if(viewPager.getCurrentItem()<weekCount-1)
						viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
					break;
				case R.id.entrance_log_prev_week_btn:
					if(viewPager.getCurrentItem()>0)
						viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
					break;
				case R.id.this_week:
					// latestIndex is the current week, the last page built by buildWeekDates.
					viewPager.setCurrentItem(latestIndex);
					break;
			}
		}
}
