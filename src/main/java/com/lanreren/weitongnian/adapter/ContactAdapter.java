/*
 * Lists contacts with an avatar, a name, a role label and a letter header that appears on the
 * first row of each first letter. Header positions are found as rows are bound: letterPositions
 * records, for each letter, the position of the first row bound with it, and the map is not
 * cleared. The contact type picks the role label and whether the nickname or the real name is
 * shown. Avatars load through ImageLoader with a shared placeholder for an empty URI or a failure.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.javabean.ContactData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ContactData> contacts;
    private DisplayImageOptions displayOptions;
    /**
     * Maps a first letter to the position of the first row bound with that letter. A null letter
     * is a valid HashMap key.
     */
    private Map<String, Integer> letterPositions = new HashMap<>();

    public ContactAdapter(Context context, ArrayList<ContactData> contacts) {
        this.context = context;
        this.contacts = contacts;

        displayOptions = createDisplayOptions();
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
        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_contact, null);
            holder = new ViewHolder();
            holder.letterHeader = convertView.findViewById(R.id.rel);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_contact_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_contact_name);
            holder.roleView = (TextView) convertView.findViewById(R.id.item_contact_role);
            holder.capitalView = (TextView) convertView.findViewById(R.id.item_contact_capital_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Records only the first position seen for a letter. Rows bound in order with letters A,
        // A, B at positions 0, 1, 2 give {A=0, B=2}.
        if (!letterPositions.containsKey(contacts.get(position).getFirstLetter())) {
            letterPositions.put(contacts.get(position).getFirstLetter(), position);
        }

        // With the map above the header shows at 0 and 2 and is hidden at 1. A null or blank
        // letter never shows a header, even on its first row.
        if (position == letterPositions.get(contacts.get(position).getFirstLetter()) && !StringUtils.isNullOrBlanK(contacts.get(position).getFirstLetter())) {
            holder.letterHeader.setVisibility(View.VISIBLE);
        } else {
            holder.letterHeader.setVisibility(View.GONE);
        }
        // Set on every row, although it is seen only where the header is visible.
        holder.capitalView.setText(contacts.get(position).getFirstLetter());

        // Type 1 shows the nickname, while types 2 and 3 show the real name. For any other type
        // neither text is set here.
        switch (contacts.get(position).getType()) {
            case 1:
                holder.roleView.setText("家长");
                holder.nameView.setText(contacts.get(position).getNickname());
                break;
            case 2:
                holder.roleView.setText("教师");
                holder.nameView.setText(contacts.get(position).getRealname());
                break;
            case 3:
                holder.roleView.setText("孩子");
                holder.nameView.setText(contacts.get(position).getRealname());
                break;
        }
        // Runs for every row, so a recycled row gets the new avatar or the placeholder.
        ImageLoader.getInstance().displayImage(contacts.get(position).getHeadUrl(), holder.iconView, displayOptions);

        return convertView;
    }

    public DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_picture_txl)
                .showImageOnFail(R.drawable.img_picture_txl)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    static class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView roleView;
        TextView capitalView;
        View letterHeader;
    }
}
