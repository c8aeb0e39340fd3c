/*
 * Shows each camera's name in a single-text row and highlights the entries whose isSelect flag is
 * set.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.CameraData;
import com.tianwan.app.weitongnian.R;

import java.util.List;

public class CameraListAdapter extends BaseAdapter {

	private Context context;
	private List<CameraData> cameras;

	public CameraListAdapter(Context context, List<CameraData> cameras) {
		this.context = context;
		this.cameras = cameras;
	}

	@Override
	public int getCount() {
		return cameras.size();
	}

	@Override
	public Object getItem(int position) {
		return cameras.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CameraViewHolder holder;
		// Each row is inflated once, and its text view is kept in a tag holder so recycled rows
		// can reuse it.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_camera, null);
			holder = new CameraViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.main_camera_item_text);
			convertView.setTag(holder);
		} else {
			holder = (CameraViewHolder) convertView.getTag();
		}
		holder.nameView.setText(cameras.get(position).getName());
		// Selected names are drawn in opaque 0xffEB6A4B and the rest in black at alpha 0xa0 (160
		// of 255). Both branches run so that a recycled row loses an old highlight.
		if (cameras.get(position).isSelect()) {
			holder.nameView.setTextColor(0xffEB6A4B);
		} else {
			holder.nameView.setTextColor(0xa0000000);
		}
		return convertView;
	}

	private static class CameraViewHolder {
		private TextView nameView;
	}

}
