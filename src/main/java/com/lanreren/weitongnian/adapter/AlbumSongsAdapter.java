/*
 * Binds a list of AlbumSongsData to rows inflated from item_collection_songs, and keeps each row's
 * views in a holder stored in the view tag. Each row shows a cover, a title and an item count. The
 * entry flagged by isDefaultX gets a fixed title and a bundled cover. Every other entry loads its
 * image URL through the shared Universal Image Loader instance, using options built once in the
 * constructor.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.AlbumSongsData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;

import java.util.List;

public class AlbumSongsAdapter extends BaseAdapter
{
	private final List<AlbumSongsData> albums;
	private final Context context;
	/**
	 * Built once and reused for every row, so each image request shares the same placeholder and
	 * caching settings.
	 */
	private DisplayImageOptions displayOptions;

	public AlbumSongsAdapter(Context context, List<AlbumSongsData> albums)
	{
		this.albums = albums;
		this.context = context;
		
		displayOptions = createDisplayOptions();
	}

	@Override
	public int getCount()
	{
		return albums.size();
	}

	@Override
	public Object getItem(int position)
	{
		return albums.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AlbumViewHolder holder;
		
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder attached; otherwise the holder from the earlier inflation is reused.
		if(convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_collection_songs, null);
			holder = new AlbumViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (AlbumViewHolder) convertView.getTag();
		}
		
		// The flagged default entry skips the image loader and uses a local drawable, so its name
		// and image fields are not read.
		if (albums.get(position).isDefaultX())
		{
			holder.titleView.setText("我收藏的歌曲");
			holder.coverView.setImageResource(R.drawable.collection_own);
		}
		else
		{
			holder.titleView.setText(albums.get(position).getName());
			ImageLoader.getInstance().displayImage(albums.get(position).getImage(), holder.coverView, displayOptions);
		}
		
		// Rendered as 共N集, so a play list size of 12 shows 共12集.
		holder.countView.setText("共" + albums.get(position).getPlayListSize() + "集");
		
		return convertView;
	}

	/**
	 * collect_img is shown when the URL is empty or loading fails; RGB_565 stores two bytes per
	 * pixel instead of four, and results are kept in both the memory and disk caches.
	 */
	private DisplayImageOptions createDisplayOptions()
	{
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.collect_img)
				.showImageOnFail(R.drawable.collect_img)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
	
	public class AlbumViewHolder {
		public final ImageView coverView;
		public final TextView titleView;
		public final TextView countView;
		
		public final View rootView;
		
		public AlbumViewHolder(View rootView) {
			this.coverView = (ImageView)rootView.findViewById(R.id.album_song_image);
			this.titleView = (TextView)rootView.findViewById(R.id.own_collection);
			this.countView = (TextView)rootView.findViewById(R.id.songs_count);
			
			this.rootView = rootView;
		}
	}
}
