/*
 * Binds a list of ImageBucket albums to grid cells. Each cell shows the album's count and name,
 * and the first image's thumbnail is loaded through the shared ImageLoader. The list is held by
 * reference, so items that its owner adds later appear once the adapter is told that the data
 * changed. Cells are recycled through a ViewHolder kept as the view tag.
 */
package com.example.testpic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.StringUtils;

import java.io.File;
import java.util.List;

public class BucketAdapter extends BaseAdapter {

	Activity context;
	List<ImageBucket> buckets;
	final String TAG = getClass().getSimpleName();
	private DisplayImageOptions displayOptions;
	public BucketAdapter(Activity context, List<ImageBucket> buckets) {
		super();
		this.context = context;
		this.buckets = buckets;
		displayOptions = buildDisplayOptions();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of throwing.
		return buckets != null ? buckets.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh cell is inflated and searched for its views; a recycled cell reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_image_bucket,
					null);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.image);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.isselected);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.countText = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageBucket bucket = buckets.get(position);
		holder.countText.setText(""+bucket.count);
		holder.nameText.setText(bucket.name);
		// The selection marker stays hidden on every album cell.
		holder.selectedIcon.setVisibility(View.GONE);
		if (bucket.images != null && bucket.images.size() > 0) {

			// A blank thumbnail path, or one whose file is missing, is replaced on the ImageItem
			// itself by the full image path, so the change carries over to later binds.
			if (StringUtils.isNullOrBlanK(bucket.images.get(0).thumbnailPath)) {
				bucket.images.get(0).thumbnailPath = bucket.images.get(0).imagePath;
			} else if (!new File(bucket.images.get(0).thumbnailPath).exists()) {// 判断缩略图是否存在
				bucket.images.get(0).thumbnailPath = bucket.images.get(0).imagePath;
			}
			String url = bucket.images.get(0).thumbnailPath;
			String originUrl = bucket.images.get(0).imagePath;
			holder.thumbnail.setTag(originUrl);
			ImageLoader.getInstance().displayImage("file://" + url, holder.thumbnail, displayOptions);
		} else {
			// Clears any bitmap that a recycled cell still shows when the album has no images.
			holder.thumbnail.setImageBitmap(null);
			Log.e(TAG, "no images in bucket " + bucket.name);
		}
		return convertView;
	}
	
	/**
	 * EXACTLY scaling and RGB_565 (two bytes per pixel) keep decoded covers small. One placeholder
	 * serves for an empty URI, a failure and loading. With both caches off, every bind decodes the
	 * file again.
	 */
	public DisplayImageOptions buildDisplayOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.icon_deafult)
				.showImageOnFail(R.drawable.icon_deafult)
				.showImageOnLoading(R.drawable.icon_deafult)
				.cacheInMemory(false)
				.cacheOnDisk(false);
		return builder.build();
	}

	class ViewHolder {
		private ImageView thumbnail;
		private TextView nameText, countText;
		private ImageView selectedIcon;

	}
}
