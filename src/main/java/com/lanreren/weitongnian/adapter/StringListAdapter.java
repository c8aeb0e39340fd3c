package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter over a string list; each row is a plain TextView showing its string.
 */
public class StringListAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<String> items;

	public StringListAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is made once as a TextView, then reused.
		if (null == convertView) {
			convertView = new TextView(context);
			convertView.setTag(new ViewHolder());
		}
		else{
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		((TextView) convertView).setText(items.get(position));

		return convertView;
	}

	static class ViewHolder{

	}
}
