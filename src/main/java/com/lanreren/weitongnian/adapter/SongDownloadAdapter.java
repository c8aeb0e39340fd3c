/*
 * Lists SongData rows for download selection, showing a serial number, the name, a formatted
 * duration and a status icon. The icon is downloaded when the song has a local path. Otherwise it
 * is a pressed or plain choose icon, depending on whether the hosting SongDownloadActivity's
 * selectedSongs contains the song. A selection change therefore shows only after the list rebinds.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.SongDownloadActivity;
import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.util.CommonUtils;
import com.tianwan.app.weitongnian.R;

import java.util.List;

public class SongDownloadAdapter extends BaseAdapter {
	private final Context context;
	private final List<SongData> songs;

	public SongDownloadAdapter(Context context, List<SongData> songs) {
		this.context = context;
		this.songs = songs;
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SongViewHolder holder;
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.item_song_download, null);
			holder = new SongViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (SongViewHolder)convertView.getTag();
		}
		
		holder.nameView.setText(songs.get(position).getName());
		// An empty local path means the song is not yet downloaded; getLocalPath must not return
		// null, because its length is read.
		if (songs.get(position).getLocalPath().length() > 0) {
			holder.playingImage.setImageResource(R.drawable.downloaded);
		}
		else {
			// The context must be the SongDownloadActivity itself, since it is cast to read
			// selectedSongs; contains compares entries using SongData equality.
			if (((SongDownloadActivity)context).selectedSongs.contains(songs.get(position))) {
				holder.playingImage.setImageResource(R.drawable.download_choose_press);
			}
			else {
				holder.playingImage.setImageResource(R.drawable.download_choose);
			}
		}
		// Numbering is one-based from the position, so the first row shows 1.
		holder.serialNumberView.setText(String.valueOf(position + 1));
		holder.durationView.setText(CommonUtils.secondToString(songs.get(position).getDuration()));
		
		return convertView;
	}
	
	public class SongViewHolder {
		public final ImageView playingImage;
		public final TextView serialNumberView;
		public final TextView nameView;
		public final TextView durationView;
		
		public final View rootView;
		
		public SongViewHolder(View rootView) {
			this.playingImage = (ImageView)rootView.findViewById(R.id.playing_image);
			this.serialNumberView = (TextView)rootView.findViewById(R.id.serial_number);
			this.nameView = (TextView)rootView.findViewById(R.id.songs_name);
			this.durationView = (TextView)rootView.findViewById(R.id.durcation);
			
			this.rootView = rootView;
		}
	}
}
