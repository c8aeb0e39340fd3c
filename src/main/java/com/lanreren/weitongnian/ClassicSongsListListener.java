/*
 * Merges one page of classic songs into the activity's list. Mode 1 clears the songs and resets
 * noMoreRecords with the header label; other modes append with the footer label. Each song is
 * matched to a download task by its id to fill in its local path. The last song's timestamp
 * becomes activity.lastTimeStamp. An empty mode-2 page sets noMoreRecords. Afterwards the loading
 * cover is hidden and the result cover shows only when no songs remain.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.golshadi.majid.database.elements.Task;
import com.zhaojin.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class ClassicSongsListListener extends VolleyListerner {

	final ClassicSongsActivity activity;
	final int mode;
	
	ClassicSongsListListener(ClassicSongsActivity activity,
			Context context, int mode) {
		super(context);
		this.activity = activity;
		this.mode = mode;
	}	
	
	@Override
	public void onSucess(JSONObject result) {
		try {
			if (mode == 1) {
				activity.noMoreRecords = false;
				activity.songs.clear();
				// 数据加载完成之后，刷新界面
				String label = DateUtils.formatDateTime(activity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				activity.listView.getLoadingLayoutProxy(true, false)
						.setLastUpdatedLabel(label);
				activity.listView.onRefreshComplete();
			} else {
				// 数据加载完成之后，刷新界面
				String label = DateUtils.formatDateTime(activity,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				activity.listView.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel(label);
				activity.listView.onRefreshComplete();
			}
			
			JSONArray arr = result.getJSONArray("list");
			for (int i = 0; i < arr.length(); i++) {
				SongData song = JsonUtils.objectFromJson(arr.get(i).toString(),
						SongData.class);
				assert (song != null);
				// 获得task信息判断是否下载
				Task task = activity.tasksDataSource
						.getTaskInfoWithSongId(song.getId());
				// Unlike the collection album listener, this does not check that the file exists;
				// a task with a save address and a name is enough.
				if (task != null && task.save_address != null
						&& task.name != null) {
					// The path is save_address + "/" + name + "." + extension; for example,
					// save_address "/d", name "a" and extension "mp3" give "/d/a.mp3".
					song.setLocalPath(task.save_address + "/" + task.name
							+ "." + task.extension);
					LogUtils.e("task.url",task.save_address + "/" + task.name
							+ "." + task.extension);
				}
				
				LogUtils.e("arr", arr.get(i).toString());
				activity.songs.add(song);
				// lastTimeStamp is taken from the final entry only, so an empty page leaves it
				// unchanged.
				if (i == arr.length() - 1)
					activity.lastTimeStamp = String.valueOf(song.getTimeStamp());
			}

			if (mode == 2 && arr.length() < 1) {
				activity.noMoreRecords = true;
			}
			activity.adapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
			// The adapter is notified here too, so songs added before the failure still appear.
			activity.adapter.notifyDataSetChanged();
		}
		activity.loadingCover.setVisibility(View.GONE);
		if (activity.songs.size() == 0) {
			activity.resultCover.setVisibility(View.VISIBLE);
		} else {
			activity.resultCover.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRet_0(JSONObject result) {

	}


}
