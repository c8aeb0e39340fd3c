/*
 * Fills list rows with encyclopedia entries: a preview image loaded through Universal Image
 * Loader, a title, read and comment counts, and a creation time cut down to month and day. Each
 * row is inflated once, and its views are held in a ViewHolder kept in the view tag. Both date
 * formats are adapter fields shared by every getView call.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.HomeData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class EncyclopediaAdapter extends BaseAdapter {
	private final List<HomeData.EncyclopediaEntity> items;
	private final Context context;
	/**
	 * Incoming creation times are parsed with this pattern; a time in any other shape fails to
	 * parse.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * The output pattern keeps only month and day, so the hour and minute of the creation time are
	 * not shown.
	 */
	private SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日");

	public EncyclopediaAdapter(Context context, List<HomeData.EncyclopediaEntity> items) {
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
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_yuerbaike_for_main, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Options are built again on each bind. An empty URI or a failed load shows the default
		// background, and images are decoded at the exact view size in RGB_565, which uses two
		// bytes per pixel.
		ImageLoader.getInstance().displayImage(items.get(position).getPreImage(), holder.imageView, new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.found_default_item_bg)
				.showImageOnFail(R.drawable.found_default_item_bg)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build());

		holder.titleView.setText(items.get(position).getTitle());

		// The two leading spaces are part of the shown text, so a read count of 12 displays as "
		// 12".
		holder.browseView.setText("  " + items.get(position).getReadNum());
		holder.commentView.setText("  " + items.get(position).getCommentNum());

		// When parsing fails, the stack trace is printed and the time view keeps the text it
		// already held, which on a reused row belongs to an earlier entry.
		try {
			holder.timeView.setText(monthDayFormat.format(dateFormat.parse(items.get(position).getCreateTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Looks up a row's views once when the row is inflated, so rebinding needs no further
	 * findViewById calls; itemView keeps the row root.
	 */
	public class ViewHolder {
		public final ImageView imageView;
		public final TextView titleView;
		public final TextView browseView;
		public final TextView timeView;
		public final TextView commentView;
		public final View itemView;

		public ViewHolder(View itemView) {
			this.imageView = (ImageView) itemView.findViewById(R.id.iamge);
			this.titleView = (TextView) itemView.findViewById(R.id.title);
			this.browseView = (TextView) itemView.findViewById(R.id.browse);
			this.commentView = (TextView) itemView.findViewById(R.id.comment);
			this.timeView = (TextView) itemView.findViewById(R.id.time);
			this.itemView = itemView;
		}
	}
}
