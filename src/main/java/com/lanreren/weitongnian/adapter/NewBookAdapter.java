/*
 * Shows tags as list rows or grid cells, each with an icon loaded through Universal Image Loader
 * and a name, and highlights the selected ones. The mode given at construction picks the layout: 1
 * for a list, anything else for a grid. Both layouts must contain views with the same two ids,
 * because one ViewHolder type reads them. Display options are built once in the constructor and
 * shared by every row.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.TagData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;

import java.util.ArrayList;

public class NewBookAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<TagData> items;
	private int mode;
	private DisplayImageOptions displayOptions;


	public NewBookAdapter(Context context, ArrayList<TagData> items, int mode) {
		this.context = context;
		this.items = items;
		this.mode = mode;

		displayOptions = createDisplayOptions();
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
		ViewHolder holder;
		if (null == convertView) {
			// The layout is chosen only when a view is inflated; mode does not change after
			// construction, so reused views always match it.
			if (mode == 1) {
				convertView = View.inflate(context, R.layout.item_newbook_list, null);
			} else {
				convertView = View.inflate(context, R.layout.item_newbook_grid, null);
			}

			holder = new ViewHolder();

			holder.iconView = (ImageView)convertView.findViewById(R.id.new_book_icon);
			holder.nameView = (TextView)convertView.findViewById(R.id.new_book_txt);

			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}

		// Both branches set a background, so a reused view never keeps the highlight from its
		// earlier tag.
		if(items.get(position).isSelect()){
			convertView.setBackgroundResource(R.drawable.shape_list_select);
		}
		else{
			convertView.setBackgroundResource(R.drawable.mark_unselected_bg);
		}

		holder.nameView.setText(items.get(position).getMarkName());
		ImageLoader.getInstance().displayImage(items.get(position).getPicUri(),holder.iconView,displayOptions);

		return convertView;
	}

	/**
	 * No placeholder is set for empty URIs or failed loads. Icons are decoded at exact size in
	 * RGB_565 and cached in memory and on disk.
	 */
	public DisplayImageOptions createDisplayOptions() {
		return new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	static class ViewHolder{
		ImageView iconView;
		TextView nameView;
	}
}
