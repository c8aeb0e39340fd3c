/*
 * Lists camera records as rows that show each camera's name. getView inflates a row only when none
 * is recycled, keeps its child views in a CameraViewHolder tag, and sets the name text from the
 * record at the position on every call.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.CameraData;
import com.tianwan.app.weitongnian.R;

import java.util.List;

public class CameraAdapter extends BaseAdapter {
	private final List<CameraData> cameras;
	private final Context context;

	public CameraAdapter(final Context context, final List<CameraData> cameras) {
		this.cameras = cameras;
		this.context = context;
	}

	@Override
	public int getCount() {
		return cameras.size();
	}

	@Override
	public Object getItem(final int position) {
		return cameras.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final CameraViewHolder holder;
		View rowView = convertView;
		if (rowView == null) {
			rowView = View.inflate(context, R.layout.item_baby_camera, null);
			holder = new CameraViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			// The tag was set when this adapter inflated the row, so the cast holds for views this
			// adapter produced.
			holder = (CameraViewHolder) rowView.getTag();
		}
		holder.name.setText(cameras.get(position).getName());
		return rowView;
	}

	public class CameraViewHolder {
		public final ImageView image;
		public final View root;
		public final TextView name;

		public CameraViewHolder(final View root) {
			image = (ImageView) root.findViewById(R.id.image);
			// The camera name is shown in the view with id class_name.
			name = (TextView) root.findViewById(R.id.class_name);
			this.root = root;
		}
	}

}
