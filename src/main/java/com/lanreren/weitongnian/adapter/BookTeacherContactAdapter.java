/*
 * Binds a list of contacts to rows showing an avatar, a name, the current user's class, an unread
 * badge and a publish button whose state follows the contact's book state. Each bind attaches new
 * click listeners that carry this adapter and the row position. The listeners read contacts and
 * context from the adapter, record the row through setSelectedPosition, and start an activity for
 * a result. The constructor keeps the caller's list itself, so changes to it show once the adapter
 * is notified.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.ContactData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;

import java.util.ArrayList;

public class BookTeacherContactAdapter extends BaseAdapter {

	Context context;

	ArrayList<ContactData> contacts;

	private DisplayImageOptions imageOptions;

	/**
	 * Row whose button was last clicked, written through setSelectedPosition; it stays 0 until
	 * then.
	 */
	int selectedPosition = 0;

	public BookTeacherContactAdapter(Context context,
			ArrayList<ContactData> contacts) {
		super();
		this.context = context;
		this.contacts = contacts;
		imageOptions = createImageOptions();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookTeacherViewHolder holder;
		// A new row is inflated and its child views are cached once in a holder tag. Recycled rows
		// reuse the holder and skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_book_contact,
					null);
			holder = new BookTeacherViewHolder();
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.item_book_teacher_contact_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_book_teacher_contact_name);
			holder.viewCountView = (TextView) convertView
					.findViewById(R.id.item_book_teacher_view_count);
			holder.lastPublishTimeView = (TextView) convertView
					.findViewById(R.id.item_book_teacher_last_publish_time);
			holder.viewButton = (Button) convertView
					.findViewById(R.id.item_book_teacher_view_btn);
			holder.publishButton = (Button) convertView
					.findViewById(R.id.item_book_teacher_publish_btn);
			holder.classView = (TextView) convertView
					.findViewById(R.id.item_book_teacher_contact_class);
			convertView.setTag(holder);
		} else {
			holder = (BookTeacherViewHolder) convertView.getTag();
		}
		// Both branches set the enabled state and the text, because a recycled row still carries
		// the previous contact's button state.
		if (contacts.get(position).getBookState() == 1) {
			// 已经发布了
			holder.publishButton.setEnabled(false);
			holder.publishButton.setText("已发布");
		} else {
			holder.publishButton.setEnabled(true);
			holder.publishButton.setText("未发布");
		}

		if (contacts.get(position).getUnRead() == 1) {
			holder.viewCountView.setVisibility(View.VISIBLE);
		} else {
			holder.viewCountView.setVisibility(View.GONE);
		}
		holder.nameView.setText(contacts.get(position).getRealname());
		// The class name comes from the signed-in user, not the contact, so every row shows the
		// same class.
		holder.classView.setText(MainActivity.currentUser.getClassName());
		ImageLoader.getInstance().displayImage(
				contacts.get(position).getHeadUrl(), holder.iconView,
				imageOptions);
		// Listeners are recreated on every bind, so a recycled row's buttons act on its current
		// position rather than the one it was inflated for.
		holder.viewButton.setOnClickListener(new BookInfoClickListener(this,
				position));
		holder.publishButton.setOnClickListener(new NewBookClickListener(this,
				position));
		return convertView;
	}

	/**
	 * Empty or failing avatar URIs fall back to the default user icon. RGB_565 uses 2 bytes per
	 * pixel, and images are cached both in memory and on disk.
	 */
	public DisplayImageOptions createImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.defalut_user_icon)
				.showImageOnFail(R.drawable.defalut_user_icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	static class BookTeacherViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView classView;
		TextView viewCountView;
		TextView lastPublishTimeView;
		Button viewButton;
		Button publishButton;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

}
