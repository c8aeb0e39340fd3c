/*
 * Shows songs as rows of name and duration text from item_classic_songs. Rows reuse views through
 * a holder kept as the view tag. A duration above 9999 goes to durationToString2 and any other
 * value to secondToString: 10000 takes the first formatter, 9999 the second.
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

public class SongAdapter extends BaseAdapter {

    private final Context context;
    private final List<SongData> songs;

    public SongAdapter(Context context, List<SongData> songs) {

        this.context = context;
        this.songs = songs;
    }

    @Override
    public int getCount() {
        // The song list must not be null; it is read as passed and never copied.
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
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, and the holder is stored as the tag so recycled rows skip
            // the lookups.
            convertView = View.inflate(context, R.layout.item_classic_songs, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(songs.get(position).getName());

        String durationString = "";
        
        // Values 10000 and up use one formatter, 9999 and below the other.
        if (songs.get(position).getDuration() > 9999) {
			durationString = CommonUtils.durationToString2(songs.get(position).getDuration());
		}
		else {
			durationString = CommonUtils.secondToString(songs.get(position).getDuration());
		}

        holder.count.setText(durationString);

        return convertView;
    }

    public class ViewHolder {
        
        public final TextView title;

        public final TextView count;
        
        public final View itemView;


        public ViewHolder(View view) {
            // Both ids must exist in item_classic_songs.
            title = (TextView) view.findViewById(R.id.classic_item_title);
            count = (TextView) view.findViewById(R.id.classic_count);
            itemView = view;
        }
    }
}
