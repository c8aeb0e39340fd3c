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
				JSONArray arry = response.getJSONArray("list");
				for (int i = 0; i < arry.length(); i++) {
					activity.extraItems.add(arry.get(i));
				}
				activity.loadMusic(2);
			} else {
				List<AlbumSongsData> rets = new ArrayList<AlbumSongsData>();
				JSONArray arry3 = response.getJSONArray("album");
				for (int i = 0; i < arry3.length(); i++) {
					AlbumSongsData album = JsonUtils.objectFromJson(arry3.get(i)
									.toString(), AlbumSongsData.class);
					rets.add(album);
				}
				List<FoundData> studies = new ArrayList<FoundData>();
				JSONArray arry1 = response.getJSONArray("baike");
				for (int i = 0; i < arry1.length(); i++) {
					FoundData study = JsonUtils.objectFromJson(arry1.get(i)
							.toString(), FoundData.class);
					studies.add(study);
				}

				List<SongData> songs = new ArrayList<SongData>();
				JSONArray arry2 = response.getJSONArray("music");
				for (int i = 0; i < arry2.length(); i++) {
					SongData song = JsonUtils.objectFromJson(arry2.get(i)
							.toString(), SongData.class);
					songs.add(song);
				}
				((Fragment4) MainActivity.fragments.get(3)).reviewBanner(activity.extraItems, rets, studies, songs);
			}

		} catch (Exception e) {
			LogUtils.e("errormusic", e.getMessage());
			e.printStackTrace();
		}

	}

	@Override
	public void onToken_out(JSONObject response) {
		activity.handleTokenOut();
	}

}
