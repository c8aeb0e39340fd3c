/*
 * Binds a list of album records to list rows showing a cover image, a name and an episode count.
 * getView inflates the row layout only when there is no view to recycle, keeps its child views in
 * an AlbumSongsViewHolder stored as the row's tag, and rebinds all three fields from the record at
 * that position on every call, so a recycled row never keeps an earlier album's text.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.AlbumSongsData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tianwan.app.weitongnian.R;

import java.util.List;

public class AlbumSongsAdapter2 extends BaseAdapter {
	
	private final List<AlbumSongsData> albums;
	private final Context context;
	
	public AlbumSongsAdapter2(final Context context, final List<AlbumSongsData> albums) {
		this.context = context;
		this.albums = albums;
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(final int position) {
		return albums.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The position doubles as the id, so an id follows the slot, not the album, when the list
		// is reordered or items are inserted.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final AlbumSongsViewHolder holder;
		View rowView = convertView;
		if(rowView == null) {
			rowView = View.inflate(context, R.layout.item_album_songs_list, null);
			holder = new AlbumSongsViewHolder(rowView);
			rowView.setTag(holder);
		}else {
			holder = (AlbumSongsViewHolder) rowView.getTag();
		}
		// No display options are passed, so the image loader's configured defaults decide caching
		// and placeholder images.
		ImageLoader.getInstance().displayImage(albums.get(position).getImage(), holder.image);
		holder.title.setText(albums.get(position).getName());
		// The count is wrapped in the label text, e.g. a play list size of 12 shows 共12集.
		holder.count.setText("共"+albums.get(position).getPlayListSize()+"集");
		return rowView;
	}

	public class AlbumSongsViewHolder {
		public final ImageView image;
		public final TextView title;
		public final TextView count;
		public final View root;
		
		public AlbumSongsViewHolder(final View root) {
			image = (ImageView) root.findViewById(R.id.song_list_image);
			title = (TextView) root.findViewById(R.id.song_list_title);
			count = (TextView) root.findViewById(R.id.song_list_count);
			this.root = root;
		}
	}
	
}
