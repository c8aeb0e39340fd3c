/*
 * Binds found-article items to rows using its own row layout and a ViewHolder that finds its views
 * in its constructor. Each row gets a title, read and comment counts, a time turned from
 * "yyyy-MM-dd HH:mm" into month, day, hour and minute, and a preview image. A single
 * DisplayImageOptions, built when the adapter is created, is shared by every row and enables
 * memory and disk caching.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.FoundData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 宝宝发现
 */

public class FoundFragmentAdapter extends BaseAdapter {
	private final List<FoundData> items;
	private Context context;
	/**
	 * SimpleDateFormat keeps internal state between calls; these instances are used only from
	 * getView.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日 HH:mm");

	public FoundFragmentAdapter(Context context, List<FoundData> items) {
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
		ViewHolder holder;

		// The first call for a row inflates it and caches the view lookups; later calls take them
		// from the tag, so every field is written again below.
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_found_pager_for_fragment4, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleView.setText(items.get(position).getTitle());
		// A read count of 5 appears as "  5", because the leading spaces are part of the text.
		holder.browseView.setText("  " + items.get(position).getReadNum());
		holder.commentView.setText("  " + items.get(position).getCommentNum());

		try {
			// On ParseException the trace is printed and the previous time text stays in place.
			holder.timeView.setText(monthDayFormat.format(dateFormat.parse(items.get(position).getCreateTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		ImageLoader.getInstance().displayImage(items.get(position).getPreImage(), holder.imageView, displayOptions);

		return convertView;
	}

	/**
	 * The final fields are filled once per inflated row; itemView holds the row root.
	 */
	public class ViewHolder {
		public final ImageView imageView;
		public final TextView titleView;
		public final TextView browseView;
		public final TextView timeView;
		public final TextView commentView;
		public final View itemView;

		public ViewHolder(View itemView) {
			this.imageView = (ImageView) itemView.findViewById(R.id.found_item_img);
			this.titleView = (TextView) itemView.findViewById(R.id.found_item_title);
			this.browseView = (TextView) itemView.findViewById(R.id.browse);
			this.commentView = (TextView) itemView.findViewById(R.id.comment);
			this.timeView = (TextView) itemView.findViewById(R.id.found_item_time);

			this.itemView = itemView;
		}
	}

	/**
	 * Built during instance initialisation, before the constructor body runs.
	 */
	private DisplayImageOptions displayOptions = createDisplayOptions();

	public DisplayImageOptions createDisplayOptions() {
		return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.found_default_item_bg)
				.showImageOnFail(R.drawable.found_default_item_bg)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

}
