/*
 * Merges one page of class albums into the activity's grid. Mode 1 clears the albums and resets
 * noMoreRecords, updating the header label; other modes append and update the footer label. Each
 * entry of "list" is parsed with Gson. An empty mode-2 page sets noMoreRecords and shows a "no
 * more records" toast. The result cover tracks whether any albums remain.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import com.lanreren.weitongnian.javabean.ClassAlbumData;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

class ClassAlbumListListener extends VolleyListerner {

	final ClassAlbumActivity activity;
	final int mode;
	
	ClassAlbumListListener(ClassAlbumActivity activity, Context context, int mode) {
		super(context);
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onSucess(JSONObject result) {
		try {
			if (mode == 1) {
				activity.albums.clear();
				activity.noMoreRecords = false;
				// 数据加载完成之后，刷新界面
				String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				activity.albumGrid.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
				activity.albumGrid.onRefreshComplete();
			} else {
				// 数据加载完成之后，刷新界面
				String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 显示最后更新的时间
				activity.albumGrid.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
				activity.albumGrid.onRefreshComplete();
			}

			JSONArray arr = result.getJSONArray("list");

			Gson gson = new Gson();
			for (int i = 0; i < arr.length(); i++) {
				ClassAlbumData album = gson.fromJson(arr.get(i).toString(), ClassAlbumData.class);
				// Only the last album's update time is kept. Spaces become %20, so "a b" is stored
				// as "a%20b".
				if (i == arr.length() - 1)
					activity.lastTime = album.getUpdateTime().replace(" ", "%20");
				activity.albums.add(album);
			}
			if (mode == 2 && arr.length() < 1) {
				activity.noMoreRecords = true;
				Toast.makeText(activity, "没有更多记录", Toast.LENGTH_SHORT).show();
			}
			
			// This check runs inside the try, so a parse failure leaves the cover as it was. The
			// loading cover below is hidden in every case.
			activity.resultCover.setVisibility(activity.albums.isEmpty()? View.VISIBLE : View.GONE);
			activity.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.loadingCover.setVisibility(View.GONE);
	}

	@Override
	public void onToken_out(JSONObject result) {
		activity.showLoginDialog();
	}

}
