/*
 * Lists messages with an alternating notice icon, a title, the content, and a time with its last
 * field trimmed. Each row is inflated once, and its four views are cached in a ViewHolder held in
 * the view tag. The constructor takes a raw List and stores it as a list of MessageData, so every
 * element must be a MessageData or a ClassCastException occurs when it is read.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.MessageData;
import com.tianwan.app.weitongnian.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private final List<MessageData> items;
	private final Context context;

	public MessageAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_message, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.message_item_title);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.message_item_image);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.message_item_content);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.message_item_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Even positions get the first icon and odd positions the second, so positions 0, 1 and 2
		// show icons 1, 2 and 1.
		viewHolder.imageView.setImageResource(position % 2 == 0 ? R.drawable.notice_1 : R.drawable.notice_2);
		viewHolder.titleView.setText(items.get(position).getTitle());
		viewHolder.contentView.setText(items.get(position).getContent());
		// The time must contain a colon, and the text from the last colon onward is removed:
		// "08:15:30" shows as "08:15". A time without a colon gives index -1, and substring
		// throws.
		viewHolder.timeView.setText(items.get(position).getTime().substring(0, items.get(position).getTime().lastIndexOf(":")));
		return convertView;
	}

	class ViewHolder {
		public TextView titleView;
		public ImageView imageView;
		public TextView contentView;
		public TextView timeView;
	}


}
