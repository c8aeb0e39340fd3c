/*
 * Binds found-article items to rows showing a title, a creation time reshaped to month, day, hour
 * and minute, a preview image, and read and comment counts. Each row is inflated once, and its
 * views are cached in a ViewHolder stored as the tag. Image options are built once per adapter and
 * shared by every row; they cache images in memory and on disk.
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

public class FoundAdapter extends BaseAdapter {
	private final List<FoundData> items;
	private Context context;
	/**
	 * Parses the stored creation times; the shown time is then written with the second format,
	 * which keeps hour and minute but drops the year.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日 HH:mm");

	public FoundAdapter(Context context, List<FoundData> items) {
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
		ViewHolder viewHolder;

		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_found_pager, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.found_item_title);
			viewHolder.browseView = (TextView) convertView.findViewById(R.id.browse);
			viewHolder.commentView = (TextView) convertView.findViewById(R.id.comment);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.found_item_time);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.found_item_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.titleView.setText(items.get(position).getTitle());

		try {
			// A time that does not match the input pattern throws ParseException. The trace is
			// printed and the time view keeps its earlier text, which may belong to another item
			// on a reused row.
			viewHolder.timeView.setText(monthDayFormat.format(dateFormat.parse(items.get(position).getCreateTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The image loads asynchronously into this ImageView using the shared options; an empty
		// URI or a failure shows the default background.
		ImageLoader.getInstance().displayImage(items.get(position).getPreImage(), viewHolder.imageView, displayOptions);
		viewHolder.browseView.setText("  " + items.get(position).getReadNum());
		viewHolder.commentView.setText("  " + items.get(position).getCommentNum());

		return convertView;
	}

	class ViewHolder {
		public TextView titleView;
		public ImageView imageView;
		public TextView browseView;
		public TextView timeView;
		public TextView commentView;
	}

	/**
	 * Set as a field initializer, so it is built during instance creation before the constructor
	 * body runs; createDisplayOptions must therefore not read fields that the constructor sets.
	 */
	private DisplayImageOptions displayOptions = createDisplayOptions();

	/**
	 * EXACTLY decodes to the view's size, and RGB_565 takes half the memory per pixel of
	 * ARGB_8888; both caches are on, so a picture loaded once can be shown again without another
	 * download.
	 */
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
