/*
 * Lists selectable videos as rows with an image loaded from each entry's path and the entry's
 * name. Display options built once in the constructor show a default icon while loading, for an
 * empty path and on failure, and turn off memory and disk caching. getView recycles rows through a
 * VideoSelectViewHolder tag and logs each path at error level before loading.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.VideoSelect;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.LogUtils;

import java.util.List;

public class VideoSelectAdapter extends BaseAdapter {

	private Context context;
	private List<VideoSelect> videoSelects;
	private DisplayImageOptions displayOptions;

	public VideoSelectAdapter(Context context, List<VideoSelect> videoSelects){
		this.context = context;
		this.videoSelects = videoSelects;
		displayOptions = createDisplayOptions();
	}
	
	@Override
	public int getCount() {
		return videoSelects.size();
	}

	@Override
	public Object getItem(int position) {
		return videoSelects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoSelectViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_video_select, null);
			
			holder = new VideoSelectViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			
			convertView.setTag(holder);
		}else{
			holder = (VideoSelectViewHolder) convertView.getTag();
		}

		LogUtils.e("*****", videoSelects.get(position).getPath()+"*****");
		// The path string is passed to the loader unchanged; the default icon covers an empty path
		// and a failed load.
		ImageLoader.getInstance().displayImage(videoSelects.get(position).getPath(), holder.image, displayOptions);
		holder.name.setText(videoSelects.get(position).getName());
		return convertView;
	}
	
	/**
	 * 创建DisplayImageOptions
	 */
	public DisplayImageOptions createDisplayOptions() {

		return new DisplayImageOptions.Builder() 
				.imageScaleType(ImageScaleType.EXACTLY) 
				.showImageForEmptyUri(R.drawable.icon_deafult) 
				.showImageOnFail(R.drawable.icon_deafult) 
				.showImageOnLoading(R.drawable.icon_deafult)
				.bitmapConfig(Bitmap.Config.RGB_565) 
				.cacheInMemory(false) 
				.cacheOnDisk(false) 
				.build();
	}
	
	static class VideoSelectViewHolder{
		
		ImageView image;
		TextView name;
	}

}
