/*
 * Keeps one shared in-memory song list in three forms: a map keyed by song id, a list of the map's
 * values, and an id list. reload fetches the map from SongStore, rebuilds the list from it, then
 * calls refreshPlayList, which reads the saved play mode through SharedUtils. Only order mode
 * rebuilds the id list. Single and random modes leave it as it was.
 */
package com.lanreren.weitongnian.playback;

import android.content.Context;

import com.lanreren.weitongnian.store.SongStore;
import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.util.SharedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放管理器
 */
public class PlaybackManager {
	public static final int MODE_ORDER = 1;
	public static final int MODE_SINGLE = 2;
	public static final int MODE_RANDOM = 3;

	public static final int STATE_PLAYING = 100;
	public static final int STATE_PAUSED = 101;

	/**
	 * Created lazily by getInstance and kept for the rest of the process.
	 */
	private static PlaybackManager instance;

	private Context context;

	private String lastKey;

	private Map<String, SongData> songsById;
	private ArrayList<SongData> songs;
	private ArrayList<String> songIds;

	private PlaybackManager(Context context) {
		this.context = context;

		songsById = new HashMap<String, SongData>();
		songs = new ArrayList<SongData>();
		songIds = new ArrayList<String>();
	}

	/**
	 * When the instance already exists, the newest context replaces the stored one, so later
	 * SharedUtils and SongStore calls use the context passed last.
	 */
	public static PlaybackManager getInstance(Context context) {
		if (instance == null) {
			instance = new PlaybackManager(context);
		} else {
			instance.context = context;
		}
		return instance;
	}

	/**
	 * Empties all three collections but keeps the context and the saved mode, so size() is 0 until
	 * the next reload.
	 */
	public void clear() {
		songIds.clear();
		songsById.clear();
		songs.clear();
	}

	/**
	 * 按当前播放模式刷新播放列表
	 */
	public void refreshPlayList() {
		// Falls back to MODE_ORDER when no mode has been saved.
		int mode = SharedUtils.getInt(context, Cantent.KEY_PLAY_MODE, MODE_ORDER);
		switch (mode) {
		case MODE_ORDER:
			rebuildIdList();
			break;
		case MODE_SINGLE:
			break;
		case MODE_RANDOM:
			break;
		}

	}

	/**
	 * 重建Id播放列表
	 */
	private void rebuildIdList() {
		songIds.clear();
		for (SongData song : songs) {
			songIds.add(song.getId());
		}
	}

	/**
	 * 重新加载当前播放列表
	 */
	public void reload() {
		songsById = SongStore.loadSongs(context);
		if (songsById == null) songsById = new HashMap<String, SongData>();
		// List order follows the map's values() iteration, and the list is replaced each time, so
		// an index taken before reload may point to a different song afterwards.
		songs = new ArrayList<SongData>(songsById.values());
		this.refreshPlayList();
	}

	/**
	 * Throws IndexOutOfBoundsException unless idx is between 0 and size()-1.
	 */
	public SongData getSong(int idx) {
		return this.songs.get(idx);
	}

	public SongData getSongById(String id) {
		// Returns null for an id that is not in the map.
		return this.songsById.get(id);
	}

	/**
	 * 获得播放列表歌曲的数量
	 */
	public int size() {
		return songs.size();
	}

}
