package com.lanreren.weitongnian;

import android.view.View;

/**
 * Queues every song and starts from the first; does nothing while there are no songs.
 * playService must be connected.
 */
class CollectionAlbumPlayAllListener implements View.OnClickListener {

	final CollectionAlbumSongsActivity activity;
	
	CollectionAlbumPlayAllListener(CollectionAlbumSongsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.songs.isEmpty()) {
			return;
		}
		for(int i = 0; i < activity.songs.size(); i++){
			activity.playService.addSong(activity.songs.get(i));
		}
		// Both branches play the first song, so the check has no effect on the result.
		if(activity.playService.getPlayingId().equals(activity.songs.get(0).getId())){
			activity.playService.play(activity.songs.get(0).getId());
		} else {
			activity.playService.play(activity.songs.get(0).getId());
		}		
		activity.songAdapter.notifyDataSetChanged();
	}

}
