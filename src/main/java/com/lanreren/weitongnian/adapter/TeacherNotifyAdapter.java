/*
 * Lists NotifyData entries with a title, a preview, a time and a source label, and drives editing
 * and deleting. A row's more button appears only for notifications of type 1, when the current
 * user's type is 2 and the adapter was built with mode 1. Tapping that button goes through
 * ShowEditDialogListener to showEditDialog, whose two options hand off to EditClickListener and
 * DeleteClickListener. Those listeners read and change this adapter's context and notifies
 * directly, and deletion sends a request through the shared Volley queue.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.NotifyData;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.tianwan.app.weitongnian.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TeacherNotifyAdapter extends BaseAdapter {
	/**
	 * context and notifies are package-visible, so the click listeners in this package can start
	 * activities from the context and remove entries from the list.
	 */
	Context context;
	ArrayList<NotifyData> notifies;

	
	private SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private SimpleDateFormat displayFormat = new SimpleDateFormat("MM月dd日 HH:mm");
	
	/**
	 * One drawable instance is shared by every row that shows the marker.
	 */
	private Drawable unreadDrawable;
	
	private RequestQueue requestQueue;
	
	private int mode;
	
	public TeacherNotifyAdapter(Context context, ArrayList<NotifyData> notifies, RequestQueue requestQueue, int mode) {
		this.mode = mode;
		this.context = context;
		this.notifies = notifies;
		this.requestQueue = requestQueue;
		unreadDrawable = context.getResources().getDrawable(R.drawable.shape_notification_item_red);
	}

	@Override
	public int getCount() {
		return notifies.size();
	}

	@Override
	public Object getItem(int position) {
		return notifies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeacherViewHolder holder;
		if(convertView == null) {
			holder = new TeacherViewHolder();
			convertView = View.inflate(context, R.layout.item_notify_teacher, null);
			holder.fromView = (TextView)convertView.findViewById(R.id.textView_from);
			holder.iconView = (ImageView)convertView.findViewById(R.id.icon_imageView);
			holder.titleView = (TextView)convertView.findViewById(R.id.item_title);
			holder.timeView = (TextView)convertView.findViewById(R.id.item_time);
			holder.contentView = (TextView)convertView.findViewById(R.id.textView_content);
			holder.moreButton = (ImageView)convertView.findViewById(R.id.imageView2);
			convertView.setTag(holder);
		}
		else {
			holder = (TeacherViewHolder)convertView.getTag();
		}
		
		// A read state of 0 clears any marker left on a recycled row; any other value gets the red
		// marker and a leading space that separates it from the title.
		if (notifies.get(position).getReadState() == 0) {
			holder.titleView.setCompoundDrawables(null, null, null, null);
			holder.titleView.setText(notifies.get(position).getTitle());
		}
		else {
			// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
			// a square whose side is the minimum height; without bounds the marker would not
			// appear.
			unreadDrawable.setBounds(0, 0, unreadDrawable.getMinimumHeight(), unreadDrawable.getMinimumHeight());
			holder.titleView.setCompoundDrawables(unreadDrawable, null, null, null);
			holder.titleView.setText(" " + notifies.get(position).getTitle());
		}
		holder.contentView.setText(notifies.get(position).getPreContent());
		try {
			holder.timeView.setText(displayFormat.format(parseFormat.parse(notifies.get(position).getTime())));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		// The listener is replaced on every bind, so a recycled row acts on its current position;
		// a hidden button keeps its old listener but cannot be tapped while GONE.
		if (MainActivity.currentUser.getType() == 2 && mode == 1) {
			if (notifies.get(position).getType() == 1) {
				holder.moreButton.setVisibility(View.VISIBLE);
				holder.moreButton.setOnClickListener(new ShowEditDialogListener(this, position));
			}
			else {
				holder.moreButton.setVisibility(View.GONE);
			}
		}
		else {
			holder.moreButton.setVisibility(View.GONE);
		}
		
		// Type 1 labels the source with the current user's class name, type 2 labels it as a
		// campus notice (校园通知), and any other type labels it as a system notice (系统通知).
		if (notifies.get(position).getType() == 1) {
			holder.fromView.setText("来源: " + MainActivity.currentUser.getClassName());
		} else if (notifies.get(position).getType() == 2) {
			holder.fromView.setText("来源: 校园通知");
		} else {
			holder.fromView.setText("来源: 系统通知");
		}
		return convertView;
	}
	
	static class TeacherViewHolder {
		TextView fromView;
		ImageView iconView;
		TextView titleView;
		TextView timeView;
		TextView contentView;
		ImageView moreButton;
	}

	/**
	 * The dialog closes on an outside touch; the photograph and gallery views are wired to edit
	 * and delete, and each of those listeners dismisses the dialog itself.
	 */
	protected void showEditDialog(int position) {
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		dialog.setCanceledOnTouchOutside(true);
		View view = View.inflate(context, R.layout.pop_notify_edit, null);
		RelativeLayout editButton = (RelativeLayout)view.findViewById(R.id.photograph);
		editButton.setOnClickListener(new EditClickListener(this, position, dialog));
		RelativeLayout deleteButton = (RelativeLayout)view.findViewById(R.id.gallery);
		deleteButton.setOnClickListener(new DeleteClickListener(this, position, dialog));
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Builds the del_info URL with uid, token and the notification id as mid, sends no request
	 * body and queues the request. The reply goes to VolleyListerner or VolleyErrorListoner, so
	 * the caller does not wait for it.
	 */
	protected void deleteNotify(NotifyData data) {
		JsonObjectRequest request = new JsonObjectRequest(UrlUtils.getHttpUrl("/message/del_info",
				new String[]{"uid", "token", "mid"},
				new String[]{MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(), String.valueOf(data.getId())}), null, new VolleyListerner(context), new VolleyErrorListoner(context));
		requestQueue.add(request);
	}
}
