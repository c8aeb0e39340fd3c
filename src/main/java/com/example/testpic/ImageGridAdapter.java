/*
 * Binds local images to GridView cells built in code, each an image with a checkbox overlay in its
 * top right corner, and lets taps select or unselect them. Each tap keeps three records in step:
 * the ImageItem's isSelected flag, selectedCount, and selectedMap keyed by position. After every
 * accepted tap the optional SelectListener gets the new count, while a tap that would go past the
 * limit only shows a toast.
 */
package com.example.testpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanreren.weitongnian.NewClassGroupActivity;
import com.lanreren.weitongnian.javabean.ImageData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The images of one album; tapping an image selects or unselects it, up to 9 together with the
 * images already added to the post.
 */
public class ImageGridAdapter extends BaseAdapter {

	/**
	 * Called with the new selectedCount after each tap that changes a selection, never after a
	 * refused one.
	 */
	public interface SelectListener {
		void onSelectChanged(int selectedCount);
	}

	Context context;
	List<ImageItem> items;
	public int selectedCount = 0;
	/** The selected images by their position in the album. */
	public Map<Integer, ImageData> selectedMap = new HashMap<Integer, ImageData>();
	private SelectListener selectListener;
	private DisplayImageOptions displayOptions;

	public ImageGridAdapter(Context context, List<ImageItem> items) {
		this.context = context;
		this.items = items;
		// One placeholder covers an empty path, a failure and loading, so a recycled cell does not
		// keep the previous image while a new one loads.
		displayOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.icon_deafult)
				.showImageOnFail(R.drawable.icon_deafult).showImageOnLoading(R.drawable.icon_deafult).build();
	}

	public void setSelectListener(SelectListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			FrameLayout cell = new FrameLayout(context);
			holder.image = new ImageView(context);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(holder.image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
			holder.selected = new ImageView(context);
			holder.selected.setImageResource(android.R.drawable.checkbox_on_background);
			cell.addView(holder.selected, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			cell.setTag(holder);
			convertView = cell;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The column width becomes the row height, which makes cells square. Before the grid has
		// laid out its columns the width can be 0, so WRAP_CONTENT is used. The parent must be a
		// GridView or the cast fails.
		int size = ((GridView) parent).getColumnWidth();
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				size > 0 ? size : AbsListView.LayoutParams.WRAP_CONTENT));

		final ImageItem item = items.get(position);
		String path = StringUtils.isNullOrBlanK(item.thumbnailPath) ? item.imagePath : item.thumbnailPath;
		ImageLoader.getInstance().displayImage("file://" + path, holder.image, displayOptions);
		// Reset from the item on every bind, because a recycled cell still shows the previous
		// item's state.
		holder.selected.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
		final ImageView selectedView = holder.selected;
		// A new listener on each bind, so it captures this position and item rather than the ones
		// the recycled cell held before.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.isSelected) {
					item.isSelected = false;
					selectedCount--;
					selectedMap.remove(position);
				} else if (NewClassGroupActivity.selectedImages.size() + selectedCount < 9) {
					// Reached only when the images already in the post plus those picked here
					// total less than 9. With 3 and 5 the sum is 8, so the pick is accepted and
					// the count becomes 6; with 3 and 6 the sum is 9 and the tap falls to the
					// toast.
					item.isSelected = true;
					selectedCount++;
					// Keyed by position so the unselect branch removes exactly this entry.
					selectedMap.put(position, new ImageData(position, item.imagePath, item.imagePath, true));
				} else {
					Toast.makeText(context, "最多选择9张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				selectedView.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
				if (selectListener != null) {
					selectListener.onSelectChanged(selectedCount);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		ImageView selected;
	}
}
