/*
 * Shows selected images and videos in a grid of square cells, followed by one extra trailing cell
 * drawn with icon_blank_img. Images load from local file paths with caching turned off, and videos
 * show a fixed drawable. The trailing cell is hidden when the list is empty, when it holds nine or
 * more items, or when it holds a single video.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.util.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.StringUtils;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<ImageData> images;
	private DisplayImageOptions displayOptions;
	
	public ImageGridAdapter(Context context, ArrayList<ImageData> data)
	{
		this.context = context;
		images = data;
		
		displayOptions = createDisplayOptions();
	}
	
	@Override
	public int getCount()
	{
		// The count is always one more than the list size; three items give four cells, positions
		// 0 to 2 for media and position 3 for the trailing cell.
		return images.size() + 1;
	}

	@Override
	public Object getItem(int position)
	{
		return images.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ImageViewHolder holder;
		
		if(convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_add_class_group_grid, null);
			holder = new ImageViewHolder();
			holder.imageView = (ImageView)convertView.findViewById(R.id.icon);
			holder.container = (RelativeLayout)convertView.findViewById(R.id.parent);
			
			// Each cell is a square whose side is a third of the screen width minus 25dp; with a
			// 1080-pixel width and 25dp converting to 75 pixels, each side is (1080 - 75) / 3 =
			// 335 pixels. Sizing happens only when a cell is inflated, and recycled cells keep
			// that size.
			holder.container.setLayoutParams(new AbsListView.LayoutParams((int)((MainActivity.screenWidth-CommonUtils.dpToPx(context, 25.0F))/3f), (int)((MainActivity.screenWidth-CommonUtils.dpToPx(context, 25.0F))/3f)));
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ImageViewHolder) convertView.getTag();
		}
		
		// Traced: an empty list hides its only cell, 9 items hide position 9, one video hides
		// position 1, and 3 images leave position 3 visible. Visibility is set on every bind
		// because a recycled cell may carry the other state.
		if(images.size() == 0 || (images.size() >= 9 && position == images.size()) || (images.size() == 1 && images.get(0).isVideo() && position == images.size()))
		{
			convertView.setVisibility(View.GONE);
		}
		else
		{
			convertView.setVisibility(View.VISIBLE);
		}
		
		if(position == images.size())
		{
			holder.imageView.setImageResource(R.drawable.icon_blank_img);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		else
		{
			if(images.get(position).isVideo())
			{
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.imageView.setImageResource(R.drawable.add_class_group_video);
			}
			else
			{
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				if(!StringUtils.isNullOrBlanK(images.get(position).getUri()))
				{
					ImageLoader.getInstance().displayImage("file://" + images.get(position).getUri(), holder.imageView, displayOptions);
				}
				else if(!StringUtils.isNullOrBlanK(images.get(position).getBigUri()))
				{
					ImageLoader.getInstance().displayImage("file://" + images.get(position).getBigUri(), holder.imageView, displayOptions);
				}
			}
		}
		
		return convertView;
	}
	
	public DisplayImageOptions createDisplayOptions()
	{
		return new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.build();
		
	}
	
	static class ImageViewHolder
	{
		RelativeLayout container;
		ImageView imageView;
	}
}
