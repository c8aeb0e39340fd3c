/*
 * Shows school feed items as rows with a title, a formatted send time and an optional preview that
 * is either a video thumbnail with a play icon or an album's first picture with a picture count.
 * The preview type comes from the item's flag: 3 hides the preview, 1 is a video and any other
 * value is a picture set. getView recycles rows through a SchoolVideoViewHolder tag and sets the
 * count and play-icon visibility in each preview branch. All images load through one set of
 * display options built in the constructor.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.SchoolDynamicItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SchoolVideoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SchoolDynamicItem> videos;
	private DisplayImageOptions displayOptions;
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm");

	public SchoolVideoAdapter(Context context, ArrayList<SchoolDynamicItem> videos){
		this.context = context;
		this.videos = videos;
		displayOptions = createDisplayOptions();
	}
	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SchoolVideoViewHolder holder;
		
		SchoolDynamicItem item = null;
		// item stays null when position is past the end of the list, and the row is then returned
		// without binding.
		if(position <=videos.size()-1){
			item = videos.get(position);
		}
		
		if(convertView == null){
			convertView = View.inflate(context, R.layout.item_school_video, null);
			holder = new SchoolVideoViewHolder();
			holder.preview = (ImageView) convertView.findViewById(R.id.item_school_video_preview);
			holder.playIcon = (ImageView) convertView.findViewById(R.id.item_school_video_preview_play_icon);
			holder.title = (TextView) convertView.findViewById(R.id.item_school_video_title);
			holder.time = (TextView) convertView.findViewById(R.id.item_school_video_time);
			holder.count = (TextView) convertView.findViewById(R.id.textView_count);
			// Held as a plain View because only its visibility is changed.
			holder.previewLayout = convertView.findViewById(R.id.item_school_video_preview_layout);
			
			convertView.setTag(holder);
		}else{
			holder = (SchoolVideoViewHolder) convertView.getTag();
		}

		if(position == 2 || position == 4){
			holder.previewLayout.setVisibility(View.GONE);
		}
		
		if(item != null){
			// Flag 3 hides the preview wrapper and loads no image.
			if(item.getFlag() == 3){
				holder.previewLayout.setVisibility(View.GONE);
			}else{
				// Every other flag shows the wrapper again, which a recycled row may have hidden.
				holder.previewLayout.setVisibility(View.VISIBLE);
				
				if(item.getFlag() == 1){//视频
					holder.count.setVisibility(View.GONE);
					holder.playIcon.setVisibility(View.VISIBLE);
					
					// Video rows load the thumbnail from getVideoPreviewUrl and hide the picture
					// count.
					ImageLoader.getInstance().displayImage(item.getVideoPreviewUrl(), holder.preview, displayOptions);
				}else{//图片
					// Checks for a null list, an empty list and a null first entry before reading
					// the first picture's address.
					if(item.getAlbums() != null && item.getAlbums().size()>0 && item.getAlbums().get(0) != null){
						ImageLoader.getInstance().displayImage(item.getAlbums().get(0).getPic_url(), holder.preview, displayOptions);
					}
					
					// The count appears only for more than one picture, e.g. "5" shows 共5张 while
					// "1" or a blank value hides it; a non-blank value that is not a whole number
					// makes parseInt throw.
					if(!StringUtils.isNullOrBlanK(item.getAlbumsNum()) && Integer.parseInt(item.getAlbumsNum()) > 1){
						holder.count.setVisibility(View.VISIBLE);
						holder.count.setText("共"+item.getAlbumsNum()+"张");
					}else{
						holder.count.setVisibility(View.GONE);
					}
					holder.playIcon.setVisibility(View.GONE);
				}
			}
			
			try {
				// Reformats sendTime from yyyy-MM-dd HH:mm to month, day and time with the 月 and 日
				// characters; if parsing fails, the view keeps its previous text.
				holder.time.setText(monthDayTimeFormat.format(dateTimeFormat.parse(item.getSendTime())));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.title.setText(item.getTitle());
		}
		return convertView;
	}
	
	/**
	 * 创建DisplayImageOptions
	 */
	public DisplayImageOptions createDisplayOptions() {

		// Shows the default icon while loading, for an empty address and on failure, rounds
		// corners with a 4-pixel radius, and caches in memory and on disk.
		return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_deafult) 
				.showImageOnFail(R.drawable.icon_deafult) 
				.showImageOnLoading(R.drawable.icon_deafult)
				.imageScaleType(ImageScaleType.EXACTLY) 
				.bitmapConfig(Bitmap.Config.RGB_565) 
				.displayer(new RoundedBitmapDisplayer(4))
				.cacheInMemory(true) 
				.cacheOnDisk(true).build();
	}

	static class SchoolVideoViewHolder{
		ImageView preview;
		ImageView playIcon;
		TextView title;
		TextView time;
		TextView count;
		View previewLayout;
	}

}
