/*
 * Shows each entry's name in a grid cell whose background reflects its attendance state. The type
 * given at construction picks which state is read: type 2 reads the go state, and any other type
 * reads the come state. A selected entry's background replaces the state background.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.ChildEntranceData;
import com.tianwan.app.weitongnian.R;

import java.util.List;

public class EntranceGridAdapter extends BaseAdapter {

	private Context context;
	private List<ChildEntranceData.Data> items;
	private int type;

	public EntranceGridAdapter(Context context, List<ChildEntranceData.Data> items, int type) {
		this.context = context;
		this.items = items;
		this.type = type;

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

		// The root of the inflated layout must be a TextView, because the cell is cast to TextView
		// when the name is set.
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_entrance_grid, null);
		}

		if (type == 2) {
			// States 1, 2 and 3 map to three backgrounds. Any other value leaves the background
			// unchanged, so a reused cell keeps the one set for its earlier entry.
			switch (items.get(position).getGoState()) {
				case 1:
					convertView.setBackgroundResource(R.drawable.shape_come_bg);
					break;
				case 2:
					convertView.setBackgroundResource(R.drawable.shape_uncome_bg);
					break;
				case 3:
					convertView.setBackgroundResource(R.drawable.shape_qingjia_bg);
					break;
				default:
					break;
			}
		} else {
			switch (items.get(position).getComeState()) {
				case 1:
					convertView.setBackgroundResource(R.drawable.shape_come_bg);
					break;
				case 2:
					convertView.setBackgroundResource(R.drawable.shape_uncome_bg);
					break;
				case 3:
					convertView.setBackgroundResource(R.drawable.shape_qingjia_bg);
					break;
				default:
					break;
			}
		}

		// Runs after the state switch, so selection wins: a selected entry with state 2 shows the
		// selection background.
		if (items.get(position).isSelect()) {
			convertView.setBackgroundResource(R.drawable.shape_select_bg);
		}

		((TextView) convertView).setText(items.get(position).getName());
		return convertView;
	}

}
