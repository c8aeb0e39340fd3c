/*
 * Class-album variant of the gallery. The album comes from the "data" extra, the title shows the
 * album name, and /class/list_album_image is requested with the user's uid, token and the album
 * id. The request uses MainActivity's shared queue and current user, and ImageGalleryLoadListener
 * handles the reply.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.javabean.ClassAlbumData;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.tianwan.app.weitongnian.R;

/**
 * 班级相册的照片 ("data" = ClassAlbumData), 在图片浏览器里显示
 */
public class ImageGalleryActivity extends GalleryActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the back listener that GalleryActivity.onCreate set, because only the last
		// listener on a view runs.
		findViewById(R.id.scr_title_back).setOnClickListener(new ImageGalleryCloseListener(this));
		// If the intent has no "data" extra, album is null and album.getName() below throws.
		ClassAlbumData album = (ClassAlbumData) getIntent().getSerializableExtra("data");
		setTextById(R.id.title, album.getName());
		// Relies on MainActivity.requestQueue and MainActivity.currentUser already being set,
		// because both are read without a null check.
		MainActivity.requestQueue.add(new JsonObjectRequest(UrlUtils.getHttpsUrl("/class/list_album_image",
				new String[] { "uid", "token", "albumId" }, new String[] { MainActivity.currentUser.getUid(),
						MainActivity.currentUser.getToken(), String.valueOf(album.getId()) }),
				null, new ImageGalleryLoadListener(this, this), new VolleyErrorListoner(this)));
	}
}
