/*
 * Parses MainActivity's data responses in two modes chosen by listType. With listType 1 it appends
 * each "list" element to activity.extraItems and then calls loadMusic(2). Any other value parses
 * "album", "baike" and "music" into AlbumSongsData, FoundData and SongData lists and hands them,
 * together with extraItems, to the Fragment4 at fragments index 3.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.fragment.Fragment4;
import com.lanreren.weitongnian.javabean.AlbumSongsData;
import com.lanreren.weitongnian.javabean.FoundData;
import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.zhaojin.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MainDataListener extends VolleyListerner {

	final MainActivity activity;
	final int listType;

	MainDataListener(MainActivity mainActivity, Context context,
                     int listType) {
		super(context);
		activity = mainActivity;
		this.listType = listType;
	}

	@Override
	public void onSucess(JSONObject response) {

		try {
			if (listType == 1) {
				JSONArray list = response.getJSONArray("list");
				for (int i = 0; i < list.length(); i++) {
					// Appended without clearing, so every listType 1 response adds to whatever
					// extraItems already holds.
					activity.extraItems.add(list.get(i));
				}
				// Called only after every list element has been added.
				activity.loadMusic(2);
			} else {
				List<AlbumSongsData> albums = new ArrayList<AlbumSongsData>();
				JSONArray albumArray = response.getJSONArray("album");
				for (int i = 0; i < albumArray.length(); i++) {
					AlbumSongsData album = JsonUtils.objectFromJson(albumArray.get(i)
									.toString(), AlbumSongsData.class);
					albums.add(album);
				}
				List<FoundData> studies = new ArrayList<FoundData>();
				JSONArray baikeArray = response.getJSONArray("baike");
				for (int i = 0; i < baikeArray.length(); i++) {
					FoundData study = JsonUtils.objectFromJson(baikeArray.get(i)
							.toString(), FoundData.class);
					studies.add(study);
				}

				List<SongData> songs = new ArrayList<SongData>();
				JSONArray musicArray = response.getJSONArray("music");
				for (int i = 0; i < musicArray.length(); i++) {
					SongData song = JsonUtils.objectFromJson(musicArray.get(i)
							.toString(), SongData.class);
					songs.add(song);
				}
				((Fragment4) MainActivity.fragments.get(3)).reviewBanner(activity.extraItems, albums, studies, songs);
			}

		} catch (Exception e) {
			// A missing "album", "baike" or "music" key makes getJSONArray throw, so reviewBanner
			// is skipped and only the message is logged under "errormusic".
			LogUtils.e("errormusic", e.getMessage());
			e.printStackTrace();
		}

	}

	@Override
	public void onToken_out(JSONObject response) {
		activity.handleTokenOut();
	}

}
