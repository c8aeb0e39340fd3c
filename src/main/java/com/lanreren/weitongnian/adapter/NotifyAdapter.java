/*
 * Lists NotifyData entries from item_notify_for_main, showing each title and a reformatted time.
 * The time string is parsed with the pattern "yyyy-MM-dd HH:mm" and printed as "MM月dd日 HH:mm". The
 * output drops the year and uses Chinese month and day markers.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.NotifyData;
import com.tianwan.app.weitongnian.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class NotifyAdapter extends BaseAdapter {
	private final Context context;
	private final List<NotifyData> notifies;
	
	/**
	 * Parsing and formatting both use the default locale and time zone, so the hour and minute
	 * come out unchanged.
	 */
	private SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private SimpleDateFormat outputFormat = new SimpleDateFormat("MM月dd日 HH:mm");
	
	public NotifyAdapter(Context context, List<NotifyData> notifies){
		this.context = context;
		this.notifies = notifies;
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
		NotifyViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_notify_for_main, null);
			holder = new NotifyViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (NotifyViewHolder)convertView.getTag();
		}
		
		holder.titleView.setText(notifies.get(position).getTitle());
		// On ParseException the stack trace is printed and the time view keeps its current text;
		// for a recycled row, that is the text of the row it showed last.
		try {
			holder.timeView.setText(outputFormat.format(inputFormat.parse(notifies.get(position).getTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	public class NotifyViewHolder {
		public final TextView titleView;
		public final TextView timeView;
		
		public final View rootView;
		
		public NotifyViewHolder(View rootView) {
			this.titleView = (TextView)rootView.findViewById(R.id.title);
			this.timeView = (TextView)rootView.findViewById(R.id.time);
			
			this.rootView = rootView;
		}
	}
}
