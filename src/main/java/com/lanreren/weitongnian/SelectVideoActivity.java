/*
 * Lists device videos below a size bound in a grid, ordered by title, each with a thumbnail path
 * when one exists. Tapping an item returns it and closes the screen. initViews must run before
 * loadVideos, because loadVideos fills the shared list and then notifies the adapter that
 * initViews created over that same list.
 */
package com.lanreren.weitongnian;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.lanreren.weitongnian.adapter.VideoSelectAdapter;
import com.lanreren.weitongnian.javabean.VideoSelect;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView gridView;
	private List<VideoSelect> videos = new ArrayList<VideoSelect>();
	private VideoSelectAdapter videoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_video);
		setTitle(R.id.title, "选择视频");
		Toast toast = Toast.makeText(this, "已帮您过滤掉大于30M的视频", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		initViews();
		loadVideos();
	}

	private void loadVideos() {
		String maxSize = "30485760";
		final String orderBy = MediaStore.Video.Media.TITLE;
		ContentResolver contentResolver = getContentResolver();
		// The bound is passed as a selection argument compared against SIZE, so only smaller files
		// are returned.
		Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME },
				MediaStore.Video.Media.SIZE + "<?", new String[] { maxSize }, orderBy);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop body
		// never runs.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			VideoSelect video = new VideoSelect();
			video.setPath(cursor.getString(1));
			video.setName(cursor.getString(2));
			// Column indexes follow the projection order: 0 is _ID, 1 is DATA, 2 is DISPLAY_NAME.
			video.setId(cursor.getInt(0));
			// 缩略图
			Cursor thumCursor = contentResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Video.Thumbnails._ID, MediaStore.Video.Thumbnails.DATA },
					MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[] { video.getId() + "" },
					"video_id ASC");
			thumCursor.moveToFirst();
			while (!thumCursor.isAfterLast()) {
				// If several thumbnail rows match, the last one wins; with none, the image URL
				// stays unset.
				video.setImageUrl("file://" + thumCursor.getString(1));
				thumCursor.moveToNext();
			}
			thumCursor.close();
			videos.add(video);
			cursor.moveToNext();
		}
		cursor.close();
		videoAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(this);
		videoAdapter = new VideoSelectAdapter(this, videos);
		gridView.setAdapter(videoAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The VideoSelect goes into the result intent under "data" with result code 1, so it must
		// be Serializable or Parcelable for putExtra.
		intent.putExtra("data", videos.get(position));
		setResult(1, intent);
		finish();
	}

}
