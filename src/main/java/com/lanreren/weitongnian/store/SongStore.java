/*
 * Static entry points for loading and saving songs keyed by song id. PlaybackManager.reload calls
 * loadSongs and treats a null result as an empty map.
 */
package com.lanreren.weitongnian.store;

import android.content.Context;

import com.lanreren.weitongnian.javabean.SongData;

import java.util.ArrayList;
import java.util.Map;

public class SongStore {

	/**
	 * 加载歌曲索引，当前实现返回 null
	 * 
	 * @param mContext
	 * @return 以歌曲 id 为键的歌曲表
	 */
	public static Map<String, SongData> loadSongs(Context mContext) {
		return null;
	}
	public static void saveSong(Context mContext,SongData song) {
		
	}
	public static void saveSongs(Context mContext, ArrayList<SongData> songs) {
		
	}
}
