/*
 * Binds contacts to rows with an avatar, a name, the current user's class and a view button.
 * Clicking the button goes through EntranceContactClickListener, which records the row via
 * setSelectedPosition and opens EntranceListActivity for a result from this adapter's context, so
 * that context must be an Activity. The constructor keeps the caller's list itself, so later
 * changes to it show once the adapter is notified.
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

public class ContactListAdapter extends BaseAdapter {

    Context context;

    ArrayList<ContactData> contacts;

    private DisplayImageOptions imageOptions;

    /**
     * Row whose view button was last clicked; it stays 0 until a click or a setSelectedPosition
     * call.
     */
    int selectedPosition = 0;

    public ContactListAdapter(Context context, ArrayList<ContactData> contacts) {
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
        ContactViewHolder holder;
        // Child views are looked up once per inflated row and kept in the tag holder. Recycled
        // rows read them back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_entrance_log_contact, null);
            holder = new ContactViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_entrance_log_list_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_entrance_log_list_name);
            holder.viewButton = (Button) convertView.findViewById(R.id.item_entrance_log_list_view_btn);
            holder.classView = (TextView) convertView.findViewById(R.id.item_entrance_log_list_class);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        holder.nameView.setText(contacts.get(position).getRealname());
        // Taken from the signed-in user rather than the contact, so every row shows the same
        // class.
        holder.classView.setText(MainActivity.currentUser.getClassName());
        ImageLoader.getInstance().displayImage(contacts.get(position).getHeadUrl(), holder.iconView, imageOptions);
        // A new listener on every bind ties the button to the row's current position after
        // recycling.
        holder.viewButton.setOnClickListener(new EntranceContactClickListener(this, position));
        return convertView;
    }

    /**
     * Falls back to the default user icon for empty or failed URIs. RGB_565 halves memory compared
     * with ARGB_8888, and images are cached in memory and on disk.
     */
    public DisplayImageOptions createImageOptions() {
        return new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.defalut_user_icon)
                .showImageOnFail(R.drawable.defalut_user_icon).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
    }

    static class ContactViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView classView;
        Button viewButton;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

}
