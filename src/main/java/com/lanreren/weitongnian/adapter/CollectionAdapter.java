/*
 * Lists collected albums as rows of cover, title and a "共N集" episode count. A row whose isDefaultX
 * is true gets a fixed title and a local cover drawable. Every other row shows the album's own
 * name and loads its cover from the album's image URI through ImageLoader, cached in memory and on
 * disk. Rows reuse views through a holder kept as the view tag.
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

public class CollectionAdapter extends BaseAdapter {

    private final List<AlbumSongsData> albums;
    private final Context context;
    /**
     * Built once in the constructor and shared by every row.
     */
    private DisplayImageOptions displayOptions;

    public CollectionAdapter(Context context, List<AlbumSongsData> albums) {
        this.albums = albums;
        this.context = context;

        displayOptions = createDisplayOptions();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_collection_songs, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        
        // The default collection ignores the album's name and image fields.
        if (albums.get(position).isDefaultX()) {
			holder.title.setText("我收藏的歌曲");
			// Cancels any load still bound to this recycled cover, so a late download cannot
			// replace the local drawable set next.
			ImageLoader.getInstance().cancelDisplayTask(holder.cover);
			holder.cover.setImageResource(R.drawable.collection_own);
		}
		else {
			holder.title.setText(albums.get(position).getName());
			// An empty or failing URI shows collect_img instead.
			ImageLoader.getInstance().displayImage(albums.get(position).getImage(), holder.cover, displayOptions);
		}

        // Shows the play list size as "共N集", for example "共12集" for 12 entries.
        holder.songsCount.setText("共" + albums.get(position).getPlayListSize() + "集");

        return convertView;
    }

    /**
     * The options set no on-loading image, only drawables for an empty URI and for a failure.
     */
    private DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.collect_img)
                .showImageOnFail(R.drawable.collect_img).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    public class ViewHolder {
        public final ImageView cover;

        public final TextView title;

        public final TextView songsCount;
        
        public final View itemView;

        public ViewHolder(View view) {
            // The three ids must exist in item_collection_songs.
            cover = (ImageView) view.findViewById(R.id.album_song_image);
            title = (TextView) view.findViewById(R.id.own_collection);
            songsCount = (TextView) view.findViewById(R.id.songs_count);
            itemView = view;

        }
    }
}
