/*
 * Binds a list of children to rows that show a name, a gender picture and a selection mark.
 * getView inflates a row once, keeps its three views in a ViewHolder stored as the view tag, and
 * rebinds them each time the row is reused. The selected row comes from the current position of
 * MainActivity's shared current user, so that value must change and the list must be redrawn for
 * the mark to move.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.ParentUser;
import com.tianwan.app.weitongnian.R;

import java.util.List;

public class ChildAdapter extends BaseAdapter {
    private int selectedIndex = 0;
    private List<ParentUser.Child> children;
    private Context context;

    public ChildAdapter(Context context, List<ParentUser.Child> children) {
        this.context = context;
        this.children = children;
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public Object getItem(int position) {
        return children.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reused rows skip inflation and view lookups; every bound field is set again below on
        // both paths, so no value from an earlier position stays shown.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_my_child, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.child_item_name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.child_item_img);
            holder.selectView = (ImageView) convertView.findViewById(R.id.child_item_select_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(children.get(position).getName());

        // Only the string "1" selects the boy picture. Any other value, including null, shows the
        // girl picture, because equals is called on the literal.
        if ("1".equals(children.get(position).getGender())) {
            holder.imageView.setImageResource(R.drawable.child_item_boy);
        } else {
            holder.imageView.setImageResource(R.drawable.child_item_girl);
        }

        // One row matches when the current position lies inside the list; otherwise every row
        // shows the unselected mark.
        if (position == MainActivity.currentUser.getCurrentPosition()) {
            holder.selectView.setImageResource(R.drawable.child_item_select);
        } else {
            holder.selectView.setImageResource(R.drawable.child_item_unselect);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView nameView;
        ImageView imageView;
        ImageView selectView;
    }
}
