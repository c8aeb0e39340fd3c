/*
 * Plays or toggles a song chosen from the collection album list. Every song is queued in
 * playService, then the song at msg.arg1 is paused if it is the one currently playing, and played
 * otherwise. playService must be connected.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.os.Message;

class CollectionAlbumPlayHandler extends Handler {

	final CollectionAlbumSongsActivity activity;
	
	CollectionAlbumPlayHandler(CollectionAlbumSongsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int position = msg.arg1;
		for(int i = 0; i < activity.songs.size(); i++){
			activity.playService.addSong(activity.songs.get(i));
		}
		// arg1 is a zero-based index here, unlike the classic songs handler, which subtracts 1.
		if(activity.playService.getPlayingId().equals(activity.songs.get(position).getId())){
			if(activity.playService.isPlaying()){
				activity.playService.pause();
			} else {
				activity.playService.play(activity.songs.get(position).getId());
			}
		} else {
			activity.playService.play(activity.songs.get(position).getId());
		}
	}

}
