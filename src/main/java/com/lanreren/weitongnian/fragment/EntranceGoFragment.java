/*
 * Shows a class's children as a grid for marking departure, and lets a teacher record or cancel
 * one child's departure, or cancel a leave, for the day being viewed. It inflates the arrival
 * page's layout and relabels the batch button and the legend. A tap picks a dialog from the
 * child's go state. Confirming sends a Volley request and, on success, updates the shared child
 * item and the parent EntranceClassFragment's counts before asking the parent to redraw. As on the
 * arrival page, edits and the batch screen only run while parent.currentDate matches the date
 * captured when the fragment was built.
 */
package com.lanreren.weitongnian.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.EntranceTeacherActivity;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.PiLiangActivity;
import com.lanreren.weitongnian.adapter.EntranceGridAdapter;
import com.lanreren.weitongnian.javabean.ChildEntranceData.Data;
import com.lanreren.weitongnian.javabean.EntranceData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class EntranceGoFragment extends BaseFragment implements
		OnClickListener, OnItemClickListener {
	private View view;
	private TextView piliang_tv;
	private GridView mGridView;
	List<Data> mList;
	private EntranceGridAdapter adapter;
	private EntranceTeacherActivity context;
	EntranceClassFragment parent;
	/**
	 * Date string fixed at construction from the parent's dateFormat; edits only go through while
	 * it equals parent.currentDate.
	 */
	private String date;

	/**
	 * Used when the system rebuilds the page after the screen is recreated; the screen then builds
	 * and shows new pages, so this one only keeps an empty list for its grid.
	 */
	public EntranceGoFragment() {
		mList = new ArrayList<>();
	}

	/**
	 * Shares the parent's list object instead of copying it, so item updates are visible to both
	 * sides after a notify.
	 */
	public EntranceGoFragment(EntranceTeacherActivity context,
			EntranceClassFragment parent, List<Data> mList) {
		this.context = context;
		this.mList = mList;
		this.parent = parent;
		this.date = parent.dateFormat.format(new Date());
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Reusing the first inflated view keeps the adapter and listeners when the pager asks
		// again.
		if (view != null) {
			return view;
		}
		view = inflater.inflate(R.layout.fragment_entrance_come, container,
				false);
		piliang_tv = (TextView) view.findViewById(R.id.textView_piliang);
		piliang_tv.setText("批量离园");
		piliang_tv.setOnClickListener(this);

		mGridView = (GridView) view.findViewById(R.id.gridView);
		mGridView.setOnItemClickListener(this);
		// Passes 2 where the arrival page passes 1 to the same adapter.
		adapter = new EntranceGridAdapter(getActivity(), mList, 2);
		mGridView.setAdapter(adapter);
		((TextView)view.findViewById(R.id.textView1)).setText("已离园");
		((TextView)view.findViewById(R.id.textView2)).setText("未离园");
		return view;
	}

	@Override
	public void notifyData() {
		// The counts can come back before the pager has built this page; it shows mList once built.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		if(!date.equals(this.parent.currentDate)){
			Toast.makeText(context, "只能更改今日考勤,请先切换日期", Toast.LENGTH_SHORT).show();
			return;
		}
		// Go state 3 opens cancel-leave (type 3), 1 opens cancel-departure (type 2) and 2 opens
		// mark-departure (type 1); other states open nothing.
		if (mList.get(position).getGoState() == 3) {
			showDialog(position, 3);
		} else if (mList.get(position).getGoState() == 1) {
			showDialog(position, 2);
		} else if (mList.get(position).getGoState() == 2) {
			showDialog(position, 1);
		}
	}

	/**
	 * Held so the submit listener can dismiss it; replaced on each showDialog call.
	 */
	Dialog dialog;

	public void showDialog(final int position, final int type) {
		dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
		View view = View.inflate(context, R.layout.pop_entrance, null);
		((TextView) view.findViewById(R.id.textView_name))
				.setTextColor(0xfff0640f);
		// Only types 1, 2 and 3 set the action text, colour and icon; the name above is drawn in
		// opaque orange on this page.
		if (type == 1) {
			((TextView) view.findViewById(R.id.textView_3)).setText("离园");
			((TextView) view.findViewById(R.id.textView_3))
					.setTextColor(0xff23ac38);
			((ImageView) view.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.in_garden_icon);
		} else if (type == 2) {
			((TextView) view.findViewById(R.id.textView_3)).setText("取消离园");
			((TextView) view.findViewById(R.id.textView_3))
					.setTextColor(0xfffc191e);
			((ImageView) view.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.cancel_icon);
		}else if(type == 3){
			((TextView) view.findViewById(R.id.textView_3)).setText("取消请假");
			((TextView) view.findViewById(R.id.textView_3))
					.setTextColor(0xfffc191e);
			((ImageView) view.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.cancel_icon);
		}
		((TextView) view.findViewById(R.id.textView_name)).setText(mList.get(
				position).getName());
		((TextView) view.findViewById(R.id.textView1)).setText("离园时间: ");
		view.findViewById(R.id.submit).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Type 1 records a departure. Types 2 and 3 are passed on unchanged as the
						// server cancel type, whereas the arrival page maps 2 to 1.
						if (type == 1) {
							submitCome(position);
						} else {
							submitCancelCome(position, type);
						}
						dialog.dismiss();
					}
				});
		TextView time_tv = (TextView) view.findViewById(R.id.textView_2);
		// A child who has not left has no time to look up; otherwise getComeTime fills the label
		// once its response arrives.
		if (mList.get(position).getGoState() == 2) {
			time_tv.setText("未离");
		} else {
			getComeTime(position, time_tv);
		}
		dialog.setContentView(view);
		dialog.show();
	}

	protected void submitCancelCome(final int position, final int type) {
		JsonObjectRequest newRequest = new JsonObjectRequest(UrlUtils.getHttpsUrl(
				"/attendance/cancle",
				new String[] { "operatorId", "token", "childId", "unitId",
						"classId", "termCode", "type" },
				new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(),
						mList.get(position).getChildId(),
						MainActivity.currentUser.getUnitId(),
						MainActivity.currentUser.getClassId(),
						MainActivity.currentUser.getTermCode(),
						String.valueOf(type) }), null,
				new VolleyListerner(context) {

					@Override
					public void onSucess(JSONObject response) {
						// The leave state is cleared for every type. Type 2 also lowers the leave
						// count by one. Type 3 clears the absent flag and lowers the absent count
						// by one.
						mList.get(position).setLeaveState(0);
						if (type == 2) {
							parent.data.setLeave(parent.data.getLeave() - 1);
							mList.get(position).setLeaveState(0);
						}else if(type == 3){
							mList.get(position).setAbbsentState(0);
							parent.data.setAbsent(parent.data.getAbsent() - 1);
						}
						parent.notifyData();
					}
				}, new VolleyErrorListoner(context));
		context.requestQueue.add(newRequest);
	}

	/**
	 * Sends type "2" to the same endpoint the arrival page calls with "1"; on success the child is
	 * marked as left and the leave count rises by one.
	 */
	protected void submitCome(final int position) {
		JsonObjectRequest newRequest = new JsonObjectRequest(UrlUtils.getHttpsUrl(
				"/attendance/click_attendance",
				new String[] { "operatorId", "token", "childId", "unitId",
						"classId", "termCode", "type" },
				new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(),
						mList.get(position).getChildId(),
						MainActivity.currentUser.getUnitId(),
						MainActivity.currentUser.getClassId(),
						MainActivity.currentUser.getTermCode(), "2" }), null,
				new VolleyListerner(context) {

					@Override
					public void onSucess(JSONObject response) {
						mList.get(position).setLeaveState(1);
						parent.data.setLeave(parent.data.getLeave() + 1);
						parent.notifyData();
					}
				}, new VolleyErrorListoner(context));
		context.requestQueue.add(newRequest);
	}
	
	/**
	 * 请求当前考勤的状态
	 * 
	 * @param position
	 * @param time_tv
	 */
	private void getComeTime(int position, final TextView time_tv) {
		JsonObjectRequest newRequest = new JsonObjectRequest(UrlUtils.getHttpsUrl(
				"/attendance/get_today",
				new String[] { "uid", "token", "childId" },
				new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(),
						mList.get(position).getChildId() }), null,
				new VolleyListerner(context) {
					@Override
					public void onSucess(JSONObject response) {
						List<EntranceData> list = JsonUtils
								.listFromJsonWithSubKey(response.toString(),
										EntranceData.class, "list");
						if (!StringUtils.isNullOrBlanK(list) && time_tv != null) {
							for (int i = 0; i < list.size(); i++) {
								// Same lookup as on the arrival page, but it takes the first
								// record with type 2.
								if(list.get(i).getType() == 2){
									time_tv.setText(list.get(i).getSendTime());
									return;
								}
							}
						}
					}
				}, new VolleyErrorListoner(context));
		context.requestQueue.add(newRequest);
	}

	@Override
	public void onClick(View v) {
		if(!date.equals(this.parent.currentDate)){
			Toast.makeText(context, "只能更改今日考勤,请先切换日期", Toast.LENGTH_SHORT).show();
			return;
		}
		switch (v.getId()) {
		case R.id.textView_piliang:// 批量离园
			Intent intent = new Intent(getActivity(), PiLiangActivity.class);
			intent.putExtra("type", 2);
			// Hands the parent's own list object to the batch screen through tempList.
			parent.tempList = parent.mList;
			// Uses the same request code 12 as the arrival page; only the "type" extra, 2 here,
			// differs between the two launches.
			getActivity().startActivityForResult(intent, 12);
			break;

		default:
			break;
		}
	}

}
