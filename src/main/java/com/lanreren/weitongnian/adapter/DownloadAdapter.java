/*
 * Lists downloaded songs as rows of name, formatted size and download time. In edit mode every row
 * shows its check icon. Rows reuse views through a holder kept as the view tag.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.SongData;
import com.tianwan.app.weitongnian.R;

import java.text.DecimalFormat;
import java.util.List;

public class DownloadAdapter extends BaseAdapter {

    private final Context context;

    private final List<SongData> songs;

    /**
     * Read in getView. setEditMode does not redraw, so the caller must call notifyDataSetChanged
     * to apply it.
     */
    private boolean editMode = false;

    public DownloadAdapter(Context context, List<SongData> songs) {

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

        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_download, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(songs.get(position).getName());
        holder.sizeView.setText(formatSize(songs.get(position).getFileSize()));
        holder.timeView.setText(songs.get(position).getDownloadTime());

        if (editMode) {
            holder.checkedView.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly so a recycled row does not keep the icon after edit mode ends.
            holder.checkedView.setVisibility(View.GONE);
        }

        return convertView;

    }
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Treats size as bytes. Returns whole KB up to 1024 KB and megabytes with up to two decimals
     * above that.
     */
    private String formatSize(int size) {
        DecimalFormat df = new DecimalFormat("#.##");
        String res = "";

        // Integer division happens before the conversion, so any part of a KB is dropped: 1500
        // bytes gives 1 KB and anything below 1024 bytes gives "0KB".
        double kb = size / 1024;
        double mb = 0;
        // 3,000,000 bytes gives kb 2929, then 2929 / 1024 is about 2.86, so "2.86M". Exactly 1024
        // KB is not above the limit and shows as "1024KB".
        if (kb > 1024) {
            mb = kb / 1024;
            res = df.format(mb) + "M";
        } else {
            res = (int) kb + "KB";
        }

        return res;
    }

    public class ViewHolder {

        public final ImageView checkedView;
        
        public final TextView nameView;

        public final TextView sizeView;

        public final TextView timeView;
        
        public final View itemView;

        public ViewHolder(View view) {
            checkedView = (ImageView) view.findViewById(R.id.checked);
            nameView = (TextView) view.findViewById(R.id.song_name);
            sizeView = (TextView) view.findViewById(R.id.song_size);
            timeView = (TextView) view.findViewById(R.id.download_time);
            itemView = view;
        }
    }

}
