/*
 * Runs when the user confirms deleting the selected downloads in DownloadActivity. For each
 * selected id it deletes the local file of the matching song, drops that song from the list and
 * removes its record from tasksDataSource. It then refreshes the list and the empty view and
 * switches edit mode.
 */
package com.lanreren.weitongnian;

import android.content.DialogInterface;
import android.view.View;

import com.lanreren.weitongnian.javabean.SongData;

import java.io.File;

/**
 * 删除歌曲确认
 */
class DeleteSongsConfirmListener implements DialogInterface.OnClickListener {
    final DownloadActivity activity;

    DeleteSongsConfirmListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < activity.selectedIds.size(); i++) {
            for (int j = 0; j < activity.songs.size(); j++) {
                if (activity.selectedIds.get(i).equals(activity.songs.get(j).getId())) {
                    File file = new File(activity.songs.get(j).getLocalPath());
                    file.delete();
                    activity.songs.remove(j);
                }
            }
            // This runs once for each selected id, even when no song in the list matched that id.
            activity.tasksDataSource.delete(activity.selectedIds.get(i));
        }
        activity.downloadAdapter.notifyDataSetChanged();
        activity.noDataView.setVisibility(activity.songs.size() == 0 ? View.VISIBLE : View.GONE);
        // The flag is flipped rather than set, so the resulting mode depends on its value when the
        // dialog was opened.
        activity.editMode = !activity.editMode;
        activity.refreshEditMode();
        dialog.dismiss();
    }
}
