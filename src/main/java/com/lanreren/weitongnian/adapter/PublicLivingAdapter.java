/*
 * Renders PublicLivingData names as horizontal list items whose inflated root is itself the
 * TextView. The item flagged by isSelect gets shape_comment_list and opaque white text, and the
 * rest get a white background and translucent black text.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.PublicLivingData;
import com.tianwan.app.weitongnian.R;

import java.util.List;

public class PublicLivingAdapter extends BaseAdapter {
	private Context context;
	private List<PublicLivingData> items;
	
	public PublicLivingAdapter(Context context, List<PublicLivingData> items)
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
		View view = null;
		
		// No holder is used because the whole item is one TextView; the casts below require the
		// root of item_video_horizontiallistview to be a TextView.
		if(convertView == null)
		{
			view = View.inflate(context, R.layout.item_video_horizontiallistview, null);
		}
		else
		{
			view = convertView;
		}
		
		((TextView)view).setText(items.get(position).getName());
		if(items.get(position).isSelect())
		{
			view.setBackgroundResource(R.drawable.shape_comment_list);
			((TextView)view).setTextColor(0xffffffff);
		}
		else
		{
			view.setBackgroundResource(R.color.white);
			((TextView)view).setTextColor(0xa0000000);
		}
		
		return view;
	}

}
