/*
 * Groups the device's external images by album and caches them in one shared instance. init must
 * run first with a Context, because building uses the stored ContentResolver without a check. A
 * build maps image ids to thumbnail paths, then walks the images newest first, filing and counting
 * each under its bucket id. getBuckets rebuilds on request or on first use.
 */
package com.example.testpic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册工具: reads the images of MediaStore into one ImageBucket per album.
 */
public class ImageManager {

	private static ImageManager instance;
	private ContentResolver resolver;
	private final LinkedHashMap<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
	private boolean loaded = false;

	private ImageManager() {
	}

	public static synchronized ImageManager getInstance() {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	public void init(Context context) {
		if (resolver == null) {
			resolver = context.getContentResolver();
		}
	}

	/** The albums, read again when refresh is true or on the first call. */
	public synchronized List<ImageBucket> getBuckets(boolean refresh) {
		// With refresh false, the cached albums are reused once loaded is set; each rebuild clears
		// the map first, so images are not counted twice.
		if (refresh || !loaded) {
			buildBuckets();
		}
		// A fresh list on each call lets callers sort it without reordering the cache; the
		// ImageBucket objects inside are shared.
		return new ArrayList<ImageBucket>(bucketMap.values());
	}

	private void buildBuckets() {
		bucketMap.clear();
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cursor = resolver.query(Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { Thumbnails.IMAGE_ID, Thumbnails.DATA }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				thumbnails.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}
		cursor = resolver.query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media._ID, Media.DATA, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME }, null, null,
				Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String bucketId = cursor.getString(2);
				// The LinkedHashMap keeps albums in first-seen order, so with images read newest
				// first, the album holding the newest image comes first.
				ImageBucket bucket = bucketMap.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.name = cursor.getString(3);
					bucket.images = new ArrayList<ImageItem>();
					bucketMap.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				// Null when no thumbnail row exists for this image id.
				item.thumbnailPath = thumbnails.get(item.imageId);
				bucket.images.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		loaded = true;
	}
}
