/*
 * Plays or toggles a song chosen from the classic songs list. Every song is queued in playService
 * first. Then the song at msg.arg1 - 1 is paused if it is the one currently playing, and played
 * otherwise. playService must already be connected.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.os.Message;

class ClassicSongsPlayHandler extends Handler {

	final ClassicSongsActivity activity;
	
	ClassicSongsPlayHandler(ClassicSongsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int position = msg.arg1;
		for(int i = 0; i < activity.songs.size(); i++){
			activity.playService.addSong(activity.songs.get(i));
		}
		// arg1 is one-based here: arg1 = 3 selects songs.get(2).
		if(activity.playService.getPlayingId().equals(activity.songs.get(position - 1).getId())){
			if(activity.playService.isPlaying()){
				activity.playService.pause();
			} else {
				activity.playService.play(activity.songs.get(position - 1).getId());
			}
		} else {
			activity.playService.play(activity.songs.get(position - 1).getId());
		}
	}
	
}
