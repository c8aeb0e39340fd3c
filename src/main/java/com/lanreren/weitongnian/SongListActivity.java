/*
 * Shows the song-list layout and adds no behavior beyond BaseActivity2.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;

import com.tianwan.app.weitongnian.R;

public class SongListActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_song_list);
	}

}
