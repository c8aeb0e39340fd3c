/*
 * Loads the whole song list of a collection album in one request, replacing whatever songs were
 * shown. Each song gets a local path when a download task for its id exists and the file is on
 * disk. The episode count label is then set to the number of songs. On success or a ret-0 reply,
 * the loading view is hidden and the empty cover tracks whether any songs remain.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;

import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.golshadi.majid.database.elements.Task;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

class CollectionAlbumListListener extends VolleyListerner {

	final CollectionAlbumSongsActivity activity;
	
	CollectionAlbumListListener(CollectionAlbumSongsActivity activity,
			Context context) {
		super(context);
		this.activity = activity;
	}	
	
	@Override
	public void onSucess(JSONObject result) {
		try {
			activity.songs.clear();
			JSONArray songArray = result.getJSONArray("list");
			
			for (int i = 0; i < songArray.length(); i++) {
				SongData song = JsonUtils.objectFromJson(songArray.get(i).toString(), SongData.class);
				assert(song != null);
				// 获得task信息判断是否下载
				Task task = activity.taskDataSource.getTaskInfoWithSongId(song.getId());
				if(task != null){
					if(task.save_address != null && task.name != null){
						// The path is save_address + "/" + name + "." + extension, and it is only
						// set when that file exists, so deleted downloads fall back to having no
						// local path.
						if(new File(task.save_address + "/" + task.name+"."+task.extension).exists()){
							song.setLocalPath(task.save_address + "/" + task.name+"."+task.extension);
						}
					}
				}
				
				activity.songs.add(song);
			}
			
			// For 12 songs this reads "共12集".
			activity.playListText.setText("共" + activity.songs.size() + "集");
			activity.songAdapter.notifyDataSetChanged();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.loadingView.setVisibility(View.GONE);
		if(activity.songs.size() == 0){
			activity.coverView.setVisibility(View.VISIBLE);
		} else {
			activity.coverView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRet_0(JSONObject result) {
		// A ret-0 reply leaves the current songs untouched and only settles the loading and cover
		// views.
		activity.loadingView.setVisibility(View.GONE);
		if(activity.songs.size() == 0){
			activity.coverView.setVisibility(View.VISIBLE);
		} else {
			activity.coverView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onToken_out(JSONObject result) {

	}

}
