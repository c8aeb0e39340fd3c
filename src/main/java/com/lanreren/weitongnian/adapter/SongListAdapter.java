/*
 * Lists songs as numbered rows with a name and a formatted duration. getView keeps child views in
 * a SongListViewHolder tag so a recycled row is only rebound, and the row number comes from the
 * position, not from the song.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.util.CommonUtils;
import com.tianwan.app.weitongnian.R;

import java.util.List;

public class SongListAdapter extends BaseAdapter {
	private final List<SongData> songs;
	private final Context context;

	public SongListAdapter(final Context context, final List<SongData> songs) {
		this.context = context;
		this.songs = songs;
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(final int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		final SongListViewHolder holder;
		View rowView = convertView;
		if (rowView == null) {
			rowView = View.inflate(context,
					R.layout.item_album_songs_for_listview, null);
			holder = new SongListViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (SongListViewHolder) rowView.getTag();
		}
		// Evaluated left to right, so position + 1 is added before the string join; position 0
		// shows 1, not 01.
		holder.serialNumber.setText(position + 1 + "");
		holder.songName.setText(songs.get(position).getName());
		
		// Durations above 9999 go through durationToString2 and the rest through secondToString,
		// e.g. 180 uses secondToString and 180000 uses durationToString2.
		String duration = songs.get(position).getDuration() > 9999?CommonUtils.durationToString2(songs.get(position).getDuration()):CommonUtils.secondToString(songs.get(position).getDuration());
		holder.duration.setText(duration);
		return rowView;
	}

	public class SongListViewHolder {
		public final TextView serialNumber;
		public final TextView songName;
		public final TextView duration;
		public final View root;

		public SongListViewHolder(final View root) {
			serialNumber = (TextView) root.findViewById(R.id.serial_number);
			songName = (TextView) root.findViewById(R.id.songs_name);
			duration = (TextView) root.findViewById(R.id.durcation);
			this.root = root;
		}
	}

}
