/*
 * Applies song-page responses to AlbumSongsActivity. Each song in the "list" array is parsed,
 * linked to the activity's album and, when a downloaded file for it exists, given that file as its
 * local path. loadMode 1 replaces the list and resets paging, while loadMode 2 appends. The page
 * counter then advances, the adapter is notified, and every path through onSucess ends with the
 * loading view hidden and the cover view shown only while no songs are loaded.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.lanreren.weitongnian.javabean.SongData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.golshadi.majid.database.elements.Task;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

class AlbumSongsLoadListener extends VolleyListerner {
    final AlbumSongsActivity activity;
    final int loadMode;

    AlbumSongsLoadListener(AlbumSongsActivity activity, Context context, int loadMode) {
        super(context);
        this.activity = activity;
        this.loadMode = loadMode;
    }

    @Override
    public void onSucess(JSONObject json) {
        try {
            // Only a full reload clears the end-of-data flag and the old songs and restarts the page
            // count (it loaded page 1), and it stamps the header instead of the footer.
            if (loadMode == 1) {
                activity.noMoreRecords = false;
                activity.songs.clear();
                activity.page = 1;
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                activity.songListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                activity.songListView.onRefreshComplete();
            } else {
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                activity.songListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
                activity.songListView.onRefreshComplete();
            }
            JSONArray jsonArray = json.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each array element is turned back into a JSON string and parsed into a SongData
                // on its own.
                SongData song = JsonUtils.objectFromJson(jsonArray.get(i).toString(), SongData.class);
                assert song != null;
                song.setAlbumData(activity.album);
                // A download task is looked up by song id; its file path is built as save_address
                // + "/" + name + "." + extension, e.g. dir, song and mp3 give dir/song.mp3.
                Task task = activity.tasksDataSource.getTaskInfoWithSongId(song.getId());
                // The local path is set only when all parts are present and the file exists on
                // disk, so a song whose file is gone keeps no local path.
                if (task != null && task.save_address != null && task.name != null &&
                    new File(task.save_address + "/" + task.name + "." + task.extension).exists()) {
                    song.setLocalPath(task.save_address + "/" + task.name + "." + task.extension);
                }
                activity.songs.add(song);
            }
            // After a reload page goes from 1 to 2; each further successful load adds one more.
            activity.page = activity.page + 1;
            // In append mode the end flag is set only when the whole song list is still empty
            // after adding this page.
            if (loadMode == 2 && activity.songs.size() < 1) {
                activity.noMoreRecords = true;
            }
            activity.songAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.loadingView.setVisibility(View.GONE);
        if (activity.songs.size() == 0) {
            activity.coverView.setVisibility(View.VISIBLE);
        } else {
            activity.coverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRet_0(JSONObject json) {
        // onRet_0 changes no data; it only closes the loading and refresh state.
        activity.loadingView.setVisibility(View.GONE);
        activity.songListView.onRefreshComplete();
        if (activity.songs.size() == 0) {
            activity.coverView.setVisibility(View.VISIBLE);
        } else {
            activity.coverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onToken_out(JSONObject json) {
    }
}
