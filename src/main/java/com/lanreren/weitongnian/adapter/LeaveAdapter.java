/*
 * Lists QingjiaData entries in rows inflated from item_qingjia_list and shows each item's name,
 * date and memo, with the memo prefixed by "备注: ". Text views are looked up once per inflated row
 * and kept in a tag holder for recycled rows.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.QingjiaData;
import com.tianwan.app.weitongnian.R;

import java.util.ArrayList;

public class LeaveAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<QingjiaData> items;
	
	public LeaveAdapter(Context context, ArrayList<QingjiaData> items)
	{
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LeaveViewHolder holder;
		
		// Only a freshly inflated row pays for the findViewById lookups; a recycled row reuses its
		// cached holder.
		if(convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_qingjia_list, null);
			holder = new LeaveViewHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.textView_name);
			holder.dateView = (TextView)convertView.findViewById(R.id.textView_time);
			holder.memoView = (TextView)convertView.findViewById(R.id.textView_memo);
			convertView.setTag(holder);
		}
		else
		{
			holder = (LeaveViewHolder)convertView.getTag();
		}
		
		holder.nameView.setText(items.get(position).getName());
		// A null memo would show as the text "null" after the prefix, because string concatenation
		// converts it.
		holder.memoView.setText("备注: " + items.get(position).getMemo());
		holder.dateView.setText(items.get(position).getDate());
		
		return convertView;
	}
	
	static class LeaveViewHolder
	{
		TextView nameView;
		TextView memoView;
		TextView dateView;
	}
}
