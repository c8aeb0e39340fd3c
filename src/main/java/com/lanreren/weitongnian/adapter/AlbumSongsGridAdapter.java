/*
 * Shows album records as grid cells with a cover, a name and a count, sizing each cell from the
 * screen metrics passed in. displayOptions is built once in the constructor and reused for every
 * image load, falling back to a default drawable for empty or failed addresses. getView inflates,
 * sizes and tags a cell only when there is nothing to recycle, then rebinds the cell from the
 * record at its position.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.AlbumSongsData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.LogUtils;

import java.util.List;

public class AlbumSongsGridAdapter extends BaseAdapter {
	private final Context context;
	private final List<AlbumSongsData> albums;
	private final DisplayMetrics metrics;
	private DisplayImageOptions displayOptions;
	
	public AlbumSongsGridAdapter(final Context context, final List<AlbumSongsData> albums, final DisplayMetrics metrics) {
		this.context = context;
		this.albums = albums;
		this.metrics = metrics;
		displayOptions = createDisplayOptions();
	}
	
	/**
	 * 图片加载选项，空地址或失败时显示默认图
	 */
	private DisplayImageOptions createDisplayOptions() {
		// EXACTLY scales the decoded bitmap down to the target view size, and RGB_565 uses two
		// bytes per pixel with no alpha, halving memory against ARGB_8888.
		return new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.story_item_image_default)
		.showImageOnFail(R.drawable.story_item_image_default)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(final int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final AlbumSongsGridViewHolder holder;
		View rowView = convertView;
		if(rowView == null){
			rowView = View.inflate(context, R.layout.item_album_songs_for_gridview, null);
			// Each cell is a third of the screen wide and 40 pixels taller than wide; with
			// widthPixels 1080 that is 360 by 400, and integer division drops any remainder.
			rowView.setLayoutParams(new AbsListView.LayoutParams(metrics.widthPixels/3, metrics.widthPixels/3+40));
			holder = new AlbumSongsGridViewHolder(rowView);
			rowView.setTag(holder);
		}else{
			holder = (AlbumSongsGridViewHolder) rowView.getTag();
		}
		// The holder is null only when a recycled view carries no holder tag; the cell is then
		// returned unbound and only a log line records it.
		if(null != holder){
			ImageLoader.getInstance().displayImage(albums.get(position).getImage(), holder.image, displayOptions);
			holder.title.setText(albums.get(position).getName());
			// Only the number and 集 are shown here, e.g. 8集, without the leading 共 used in the
			// list adapter.
			holder.count.setText(albums.get(position).getPlayListSize()+"集");
		}else{
			LogUtils.e("holder", "null");
		}
		
		return rowView;
	}
	
	public class AlbumSongsGridViewHolder{
		public final ImageView image;
		public final TextView title;
		public final TextView count;
		public final View root;
		
		public AlbumSongsGridViewHolder(final View root) {
			image = (ImageView) root.findViewById(R.id.album_item_img);
			title = (TextView) root.findViewById(R.id.album_item_title);
			count = (TextView) root.findViewById(R.id.album_count);
			this.root = root;
		}
	}
}
