package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter over a string list whose getView never inflates or binds any view.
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
		// When convertView is null this dereferences it and throws; otherwise the view is returned
		// unchanged.
		if (null == convertView) {
			convertView.setTag(new ViewHolder());
		}
		else{
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}

		return convertView;
	}

	static class ViewHolder{

	}
}
