/*
 * Shows a class's children as a grid for marking arrival, and lets a teacher record or cancel one
 * child's arrival, or cancel a leave, for the day being viewed. Tapping a cell picks a dialog from
 * the child's come state. Confirming sends a Volley request built from the current user's ids. On
 * success the fragment updates that child item and the counts held by the parent
 * EntranceClassFragment, then calls the parent's notifyData. The grid list is the same object the
 * parent passed in. Edits and the batch screen only run while parent.currentDate equals the date
 * captured at construction.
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

public class EntranceComeFragment extends BaseFragment implements
		OnClickListener, OnItemClickListener {
	private View view;
	private TextView piliang_tv;
	private GridView mGridView;
	List<Data> mList;
	private EntranceGridAdapter adapter;
	private EntranceTeacherActivity context;
	/**
	 * Today's date in the parent's dateFormat, fixed when the fragment is built; it is compared
	 * with parent.currentDate to block edits on any other day.
	 */
	private String date;
	EntranceClassFragment parent;

	/**
	 * Used when the system rebuilds the page after the screen is recreated; the screen then builds
	 * and shows new pages, so this one only keeps an empty list for its grid.
	 */
	public EntranceComeFragment() {
		mList = new ArrayList<>();
	}

	/**
	 * Keeps the list reference given by the parent rather than a copy, so item changes made here
	 * or by the parent are seen by both after a notify.
	 */
	public EntranceComeFragment(EntranceTeacherActivity context,
			EntranceClassFragment parent, List<Data> mList) {
		this.context = context;
		this.mList = mList;
		this.parent = parent;
		this.date = parent.dateFormat.format(new Date());
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Returning the already inflated view keeps the same grid, adapter and listeners when the
		// pager asks for the view again.
		if (view != null) {
			return view;
		}
		view = inflater.inflate(R.layout.fragment_entrance_come, container,
				false);
		piliang_tv = (TextView) view.findViewById(R.id.textView_piliang);
		piliang_tv.setOnClickListener(this);

		mGridView = (GridView) view.findViewById(R.id.gridView);
		mGridView.setOnItemClickListener(this);
		// The third argument is 1 here and 2 in the leave page, which inflates this same layout.
		adapter = new EntranceGridAdapter(getActivity(), mList, 1);
		mGridView.setAdapter(adapter);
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
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Example: the fragment is built on day D and the parent then switches to another date;
		// currentDate no longer equals date, so a toast shows and no dialog opens.
		if(!date.equals(this.parent.currentDate)){
			Toast.makeText(context, "考勤记录不能更改,请切换日期后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// State 3 opens the cancel-leave dialog (type 3), state 1 the cancel-arrival dialog (type
		// 2) and state 2 the mark-arrival dialog (type 1); any other state opens nothing. State 3
		// matches none of the later branches, so only one dialog opens.
		if (mList.get(position).getComeState() == 3) {
			showDialog(position, 3);
		}
		if (mList.get(position).getComeState() == 1) {
			showDialog(position, 2);
		} else if (mList.get(position).getComeState() == 2) {
			showDialog(position, 1);
		}
	}

	/**
	 * Held in a field so the submit listener can dismiss the dialog it belongs to; each showDialog
	 * call replaces it.
	 */
	Dialog dialog;

	public void showDialog(final int position, final int type) {
		dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
		View view = View.inflate(context, R.layout.pop_entrance, null);
		((TextView) view.findViewById(R.id.textView_name))
				.setTextColor(0xff23ac38);
		((ImageView) view.findViewById(R.id.imageView1))
				.setImageResource(R.drawable.ruyuan_icon);
		// type picks the action label, its colour (opaque ARGB green for recording, red for
		// cancelling) and the icon; any other value leaves the layout defaults.
		if (type == 1) {
			((TextView) view.findViewById(R.id.textView_3)).setText("入园");
			((TextView) view.findViewById(R.id.textView_3))
					.setTextColor(0xff23ac38);
			((ImageView) view.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.in_garden_icon);
		} else if (type == 3) {
			((TextView) view.findViewById(R.id.textView_3)).setText("取消请假");
			((TextView) view.findViewById(R.id.textView_3))
					.setTextColor(0xfffc191e);
			((ImageView) view.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.cancel_icon);
		} else if (type == 2) {
			((TextView) view.findViewById(R.id.textView_3)).setText("取消入园");
			((TextView) view.findViewById(R.id.textView_3))
					.setTextColor(0xfffc191e);
			((ImageView) view.findViewById(R.id.imageView2))
					.setImageResource(R.drawable.cancel_icon);
		}
		((TextView) view.findViewById(R.id.textView_name)).setText(mList.get(
				position).getName());
		((TextView) view.findViewById(R.id.textView1)).setText("入园时间: ");
		view.findViewById(R.id.submit).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dialog types map to request types here: 1 records an arrival, 3 cancels
						// with server type 3, and 2 cancels with server type 1, the same type
						// submitCome sends for an arrival.
						if (type == 1) {
							submitCome(position);
						} else if (type == 3) {
							submitCancelCome(position, type);
						} else if (type == 2) {
							submitCancelCome(position, 1);
						}
						dialog.dismiss();
					}
				});
		TextView time_tv = (TextView) view.findViewById(R.id.textView_2);
		// A child who has not arrived has no time to look up; for others, getComeTime fills the
		// label in later, after the dialog is already showing.
		if (mList.get(position).getComeState() == 2) {
			time_tv.setText("未到");
		} else {
			getComeTime(position, time_tv);
		}
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * type is sent as the server cancel type and also picks what changes on success. With 3, the
	 * absent count drops by one and the absent flag is cleared. With any other value, the arrive
	 * flag is cleared and the arrive count drops by one.
	 */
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
						if (type == 3) {
							parent.data.setAbsent(parent.data.getAbsent() - 1);
							mList.get(position).setAbbsentState(0);
						} else {
							mList.get(position).setArriveState(0);
							parent.data.setArrive(parent.data.getArrive() - 1);
						}
						// Redraws through the parent so its counts and this grid both pick up the
						// change.
						parent.notifyData();
					}
				}, new VolleyErrorListoner(context));
		// The request goes onto the activity's shared Volley queue through its add method.
		context.requestQueue.add(newRequest);
	}

	/**
	 * Sends type "1" to the attendance click endpoint; on success the child is marked arrived and
	 * the parent's arrive count rises by one.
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
						MainActivity.currentUser.getTermCode(), "1" }), null,
				new VolleyListerner(context) {

					@Override
					public void onSucess(JSONObject response) {
						mList.get(position).setArriveState(1);
						parent.data.setArrive(parent.data.getArrive() + 1);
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
						// Shows the sendTime of the first record whose type is 1; if no record
						// matches, the label keeps its layout text.
						if (!StringUtils.isNullOrBlanK(list) && time_tv != null) {
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).getType() == 1) {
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
		case R.id.textView_piliang:// 批量
			Intent intent = new Intent(getActivity(), PiLiangActivity.class);
			intent.putExtra("type", 1);
			// The batch screen is given the parent's list through tempList; this assigns the same
			// list object, not a copy.
			parent.tempList = parent.mList;
			// Started from the activity with request code 12, so the result goes to the activity's
			// onActivityResult rather than this fragment's.
			getActivity().startActivityForResult(intent, 12);
			break;
		}
	}

}
