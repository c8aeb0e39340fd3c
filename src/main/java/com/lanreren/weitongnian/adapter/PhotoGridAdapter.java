/*
 * Grid adapter that shows school photos by URL. Views are recycled through a holder stored in the
 * view tag. Each cell gets its image from the shared ImageLoader, using one set of display options
 * built when the adapter is created.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanreren.weitongnian.javabean.SchoolData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter{
    private Context context;
    /**
     * Read on every call, so getCount and getView follow the list's current contents.
     */
    private List<SchoolData.Photos> images;
    private DisplayImageOptions displayOptions;

    public PhotoGridAdapter(Context context, List<SchoolData.Photos> images) {
        this.context = context;
        this.images = images;

        // Built once per adapter and reused for every cell, so no options object is created per
        // bind.
        displayOptions = createDisplayOptions();
    }
    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not tied to a particular photo when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;

        // Inflates only when no recycled view is offered; the holder in the tag saves a
        // findViewById on each later bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_aboutschool3_grid, null);
            holder = new ImageViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // Called on every bind, including recycled views, so the cell is given this position's
        // photo rather than keeping the old one.
        ImageLoader.getInstance().displayImage(images.get(position).getPic_url(), holder.imageView, displayOptions);
        return convertView;
    }

    /**
     * One placeholder is used for an empty URI, a failed load and a load in progress. EXACTLY
     * scale type, RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), and memory and disk
     * caching are set for every photo.
     */
    public DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_deafult)
                .showImageOnFail(R.drawable.icon_deafult)
                .showImageOnLoading(R.drawable.icon_deafult)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    static class ImageViewHolder {
        ImageView imageView;
    }
}
