/*
 * Applies album-list responses to AlbumSongsListActivity. loadMode 1 is a full reload that clears
 * albums and stamps the header label; loadMode 2 appends and stamps the footer label. Parsed
 * albums are appended, the adapter is notified and the last item's time stamp is kept on the
 * activity. Every path through onSucess ends with the loading view hidden and the cover view shown
 * only for an empty list.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.lanreren.weitongnian.javabean.AlbumSongsData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;

import java.util.List;

import org.json.JSONObject;

class AlbumSongsListLoadListener extends VolleyListerner {
    final AlbumSongsListActivity activity;
    final int loadMode;

    AlbumSongsListLoadListener(AlbumSongsListActivity activity, Context context, int loadMode) {
        super(context);
        this.activity = activity;
        this.loadMode = loadMode;
    }

    @Override
    public void onRet_0(JSONObject json) {
        // onRet_0 changes no data; it only closes the loading and refresh state.
        activity.loadingView.setVisibility(View.GONE);
        activity.songListView.onRefreshComplete();
        if (activity.albums.size() == 0) {
            activity.coverView.setVisibility(View.VISIBLE);
        } else {
            activity.coverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSucess(JSONObject json) {
        try {
            if (loadMode == 1) {
                // A reload clears the end-of-data flag so that pulling up can load again.
                activity.noMoreRecords = false;
                activity.albums.clear();
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                activity.songListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
                activity.songListView.onRefreshComplete();
            } else {
                String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                activity.songListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel(label);
                activity.songListView.onRefreshComplete();
            }
            // Items come from the array under the "list" key of the response.
            List albums = JsonUtils.listFromJsonWithSubKey(json.toString(), AlbumSongsData.class, "list");
            if (albums != null && albums.size() > 0) {
                // The time stamp of the last item, e.g. the 20th of 20, replaces
                // activity.timeStamp; an empty page leaves it unchanged.
                activity.timeStamp = ((AlbumSongsData) albums.get(albums.size() - 1)).getTimeStamp();
            }
            if (loadMode == 2 && albums.size() < 1) {
                activity.noMoreRecords = true;
            }
            activity.albums.addAll(albums);
            activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any parse or UI failure is only logged; the steps below still hide the loading view
            // and set the cover.
            e.printStackTrace();
        }
        activity.loadingView.setVisibility(View.GONE);
        if (activity.albums.size() == 0) {
            activity.coverView.setVisibility(View.VISIBLE);
        } else {
            activity.coverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onToken_out(JSONObject json) {
    }
}
