/*
 * Lists collected items, each with a preview image, a title, keywords and a reformatted creation
 * time. Each row caches its child views in a holder built from the inflated view. The image
 * options and both date formats are created once per adapter and reused on every bind, so getView
 * only looks up the item and fills the cached views.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.CollectionData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class CollectionListAdapter extends BaseAdapter {

	private final List<CollectionData> collections;

	private Context context;

	/**
	 * Parses the stored creation time as year-month-day hour:minute. displayTimeFormat then prints
	 * it as month月day日 hour:minute, dropping the year.
	 */
	private SimpleDateFormat createTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	private SimpleDateFormat displayTimeFormat = new SimpleDateFormat(
			"MM月dd日 HH:mm");

	public CollectionListAdapter(Context context,
			List<CollectionData> collections) {
		this.context = context;
		this.collections = collections;
	}

	@Override
	public int getCount() {
		return collections.size();
	}

	@Override
	public Object getItem(int position) {
		return collections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectionViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_child_fragment,
					null);
			holder = new CollectionViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CollectionViewHolder) convertView.getTag();
		}
		holder.titleView.setText(collections.get(position).getTitle());
		holder.keywordsView.setText(collections.get(position).getKeyWords());
		// A time string that does not match the pattern raises ParseException, which is only
		// logged. The image is still loaded and the row is still returned.
		try {
			holder.timeView.setText(displayTimeFormat
					.format(createTimeFormat.parse(collections.get(position)
							.getCreateTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		ImageLoader.getInstance().displayImage(
				collections.get(position).getPreImage(), holder.imageView,
				imageOptions);
		return convertView;
	}

	/**
	 * Declared after getView but still set before the constructor body, because field initialisers
	 * run in declaration order ahead of it. Missing or failing images show the default item
	 * background.
	 */
	private DisplayImageOptions imageOptions = createImageOptions();

	public DisplayImageOptions createImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.found_default_item_bg)
				.showImageOnFail(R.drawable.found_default_item_bg)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	/**
	 * Looks up the four child views once per inflated row, and itemView keeps the row's root view.
	 */
	public class CollectionViewHolder {
		public final ImageView imageView;
		public final TextView titleView;
		public final TextView keywordsView;
		public final TextView timeView;
		public final View itemView;

		public CollectionViewHolder(View view) {
			imageView = (ImageView) view.findViewById(R.id.child_item_img);
			titleView = (TextView) view.findViewById(R.id.child_item_title);
			keywordsView = (TextView) view.findViewById(R.id.browse);
			timeView = (TextView) view.findViewById(R.id.child_item_time);
			itemView = view;
		}

	}

}
