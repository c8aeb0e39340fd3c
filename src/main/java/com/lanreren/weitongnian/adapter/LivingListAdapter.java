/*
 * Lists live-video records with a start time, a name and an end time, coloring the text by each
 * record's state and playing flag. getView builds and fills a LivingListViewHolder only for a new
 * row, then rebinds all three texts and sets the colors in both branches of each check, so
 * recycled rows never keep a previous record's colors.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.VideoData;
import com.tianwan.app.weitongnian.R;

import java.util.List;

public class LivingListAdapter extends BaseAdapter {

	private Context context;
	private List<VideoData> livings;	

	public LivingListAdapter(Context context, List<VideoData> livings) {
		this.context = context;
		this.livings = livings;
	}
	
	@Override
	public int getCount() {
		return this.livings.size();
	}

	@Override
	public Object getItem(int position) {
		return this.livings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LivingListViewHolder holder;
		if(convertView == null){
			convertView = View.inflate(context, R.layout.video_living_list, null);
			holder = new LivingListViewHolder();
			
			holder.startTime = (TextView)convertView.findViewById(R.id.living_time);
			holder.name = (TextView)convertView.findViewById(R.id.living_name);
			holder.duration = (TextView)convertView.findViewById(R.id.living_dura);
			
			convertView.setTag(holder);
		}else{
			holder = (LivingListViewHolder) convertView.getTag();
		}
		
		holder.startTime.setText(livings.get(position).getStartTime());
		holder.name.setText(livings.get(position).getName());
		// The view held as duration displays the record's end time.
		holder.duration.setText(livings.get(position).getEndTime());
		
		// State 1 gives the start time the same color that marks non-playing rows below; any other
		// state uses a second color.
		if(livings.get(position).getState() == 1){
			holder.startTime.setTextColor(0xffeb6a4b);
		}else{
			holder.startTime.setTextColor(0xff0aaa7b);
		}
		// isPlaying 0 colors the name and end time with that first color; any other value uses a
		// third color.
		if(livings.get(position).getIsPlaying() == 0){
			holder.name.setTextColor(0xffeb6a4b);
			holder.duration.setTextColor(0xffeb6a4b);
		}else{
			holder.name.setTextColor(0xff0f0000);
			holder.duration.setTextColor(0xff0f0000);
		}
		
		return convertView;
	}
	
	private static class LivingListViewHolder{
		
		private TextView startTime;
		private TextView name;
		private TextView duration;

	}
}
