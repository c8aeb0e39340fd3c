/*
 * Fills a grid of class albums in which each tile shows a cover image, the album name and its
 * content count. Tile size is derived from the display metrics passed to the constructor. Covers
 * load asynchronously through the shared ImageLoader, using options built once per adapter.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.ClassAlbumData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.StringUtils;

import java.util.List;

public class ClassAlbumAdapter extends BaseAdapter {

	private final Context context;

	private final List<ClassAlbumData> albums;

	public class ClassAlbumViewHolder {
		public ImageView coverView;
		public TextView titleView;
		public TextView countView;
	}

	private final DisplayMetrics metrics;

	/**
	 * Set before the constructor body runs. An empty cover URI shows the no-image drawable, and
	 * covers are cached in memory only, with no disk cache and no failure image.
	 */
	private DisplayImageOptions imageOptions = createImageOptions();

	public ClassAlbumAdapter(Context context,
			List<ClassAlbumData> albums, DisplayMetrics metrics) {
		super();
		this.context = context;
		this.albums = albums;
		this.metrics = metrics;
	}

	private DisplayImageOptions createImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.class_album_item_no_image)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.build();
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassAlbumViewHolder holder;
		if (convertView == null) {
			holder = new ClassAlbumViewHolder();
			convertView = View.inflate(context, R.layout.item_class_album, null);
			// Each tile is half the screen width less 5 px by a quarter of the screen height less
			// 10 px, so 1080x1920 gives 535x470. The size is set only at inflation, so recycled
			// tiles keep it.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					metrics.widthPixels / 2 - 5, metrics.heightPixels / 4 - 10));
			holder.coverView = (ImageView) convertView
					.findViewById(R.id.album_item_img);
			holder.titleView = (TextView) convertView.findViewById(R.id.album_item_title);
			holder.countView = (TextView) convertView.findViewById(R.id.album_count);
			convertView.setTag(holder);
		} else {
			holder = (ClassAlbumViewHolder) convertView.getTag();
		}
		// A blank preview URL leaves only the placeholder, and CENTER_INSIDE keeps it whole. Real
		// covers use CENTER_CROP to fill the tile. The scale type is reset on every bind because
		// tiles are recycled.
		if (StringUtils.isNullOrBlanK(albums.get(position).getPreImg())) {
			holder.coverView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			holder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageLoader.getInstance().displayImage(albums.get(position).getPreImg(),
				holder.coverView, imageOptions);
		holder.titleView.setText(albums.get(position).getName());
		holder.countView.setText(albums.get(position).getTotalNumContent());
		return convertView;
	}

}
