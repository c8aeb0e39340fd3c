/*
 * Lists videos with a name, a time range, a play status and a date, styled by whether the video is
 * playing and by its live state. The mode set at construction picks how dates are handled. Mode 0
 * shows today's date on every row and labels each video live, not started or ended from its state.
 * Mode 1 shows each video's own date and places a date header above the first row bound for each
 * date. Each row is inflated once, with its views held in a ViewHolder in the view tag, and the
 * date index map is shared across getView calls and grows as rows are bound.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.VideoData;
import com.lanreren.weitongnian.util.DateUtils;
import com.tianwan.app.weitongnian.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<VideoData> videos;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
	// first position seen for each date; that row shows the date header
	private Map<String, Integer> dateIndexMap = new HashMap<>();

	private int mode;

	public VideoListAdapter(Context context, ArrayList<VideoData> videos, int mode) {
		this.context = context;
		this.videos = videos;
		this.mode = mode;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_video_list_video, null);
			holder = new ViewHolder();
			holder.dateView = (TextView) convertView.findViewById(R.id.video_list_item_date);
			holder.nameView = (TextView) convertView.findViewById(R.id.video_list_item_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.video_list_item_time);
			holder.dateHeaderView = (TextView) convertView.findViewById(R.id.textView_date);
			holder.statusView = (TextView) convertView.findViewById(R.id.video_list_item_status);
			holder.iconView = (ImageView) convertView.findViewById(R.id.video_list_item_playing_icon);
			holder.backLayoutView = convertView.findViewById(R.id.back_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameView.setText(videos.get(position).getName());
		// The range is prefixed with a tab, so a start of "09:00" and an end of "10:00" show as a
		// tab followed by "09:00~10:00".
		holder.timeView.setText("\t" + videos.get(position).getStartTime() + "~" + videos.get(position).getEndTime());
		holder.iconView.setVisibility(View.VISIBLE);
		// An isPlaying value of 0 marks the playing row, which gets the accent colour on its
		// status, the bright icon and the "playing" label. Any other value gets dimmed status
		// text, the dark icon and the replay label.
		if (videos.get(position).getIsPlaying() == 0) {
			holder.dateView.setTextColor(0xa0000000);
			holder.nameView.setTextColor(0xa0000000);
			holder.timeView.setTextColor(0xa0000000);
			holder.statusView.setTextColor(0xffeb6a4b);
			holder.iconView.setImageResource(R.drawable.icon_playing);
			holder.statusView.setText("播放中");
		} else {
			holder.dateView.setTextColor(0xa0000000);
			holder.nameView.setTextColor(0xa0000000);
			holder.timeView.setTextColor(0xa0000000);
			holder.statusView.setTextColor(0xa0000000);
			holder.iconView.setImageResource(R.drawable.icon_playing_dark);

			holder.statusView.setText("看回放");
		}
		// The colours and labels set above are defaults that each mode may change below. A mode
		// other than 0 or 1 keeps them and leaves the date view's text unchanged.
		switch (mode) {
			case 0:
				holder.dateView.setText(DateUtils.currentDay());

				// State 1 turns the date, name and time the accent colour and labels the row live.
				// State 0 only changes the label. State 2 greys all four text views. Any other
				// state keeps the play-based styling.
				if (videos.get(position).getState() == 1) {
					holder.dateView.setTextColor(0xffeb6a4b);
					holder.nameView.setTextColor(0xffeb6a4b);
					holder.timeView.setTextColor(0xffeb6a4b);
					holder.statusView.setText("直播中");
				} else if (videos.get(position).getState() == 0) {
					holder.statusView.setText("未开始");
				} else if (videos.get(position).getState() == 2) {
					holder.dateView.setTextColor(0xAA999999);
					holder.nameView.setTextColor(0xAA999999);
					holder.timeView.setTextColor(0xAA999999);
					holder.statusView.setTextColor(0xAA999999);
					holder.statusView.setText("已结束");
				}
				break;
			case 1:
				holder.dateView.setText(DateUtils.formatDate(DateUtils.isoDateFormat, dateFormat, videos.get(position).getDate()));

				// Only the first position bound for a date is stored. With rows 0 and 1 on one
				// date and row 2 on another, the map holds 0 and 2, so headers show on rows 0 and
				// 2. Because entries are added as rows are bound, a date's header goes to the
				// first of its rows that getView is called for.
				if (!dateIndexMap.containsKey(videos.get(position).getDate())) {
					dateIndexMap.put(videos.get(position).getDate(), position);
				}

				if (position == dateIndexMap.get(videos.get(position).getDate())) {
					holder.dateHeaderView.setVisibility(View.VISIBLE);
					// The divider with id view is shown or hidden together with the header. It is
					// looked up on each bind because the holder does not cache it.
					convertView.findViewById(R.id.view).setVisibility(View.VISIBLE);
				} else {
					holder.dateHeaderView.setVisibility(View.GONE);
					convertView.findViewById(R.id.view).setVisibility(View.GONE);
				}

				// The header text is set even when the header is hidden, so it is already correct
				// if the row later becomes a header row.
				holder.dateHeaderView.setText(DateUtils.formatDayOrDate(DateUtils.isoDateFormat, DateUtils.dateFormat, videos.get(position).getDate()));

				break;
		}


		return convertView;
	}

	static class ViewHolder {
		TextView dateView;
		TextView nameView;
		TextView timeView;
		TextView dateHeaderView;
		TextView statusView;
		ImageView iconView;
		View backLayoutView;
	}
}
