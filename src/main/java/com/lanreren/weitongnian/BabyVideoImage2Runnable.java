/*
 * Delayed task, posted by TabChangeListener 230 ms after switching to tab 2, that makes the second
 * baby video inner image visible.
 */
package com.lanreren.weitongnian;

import android.view.View;

import com.lanreren.weitongnian.fragment.BabyVideoFragment;
import com.tianwan.app.weitongnian.R;

class BabyVideoImage2Runnable implements Runnable {
	final TabChangeListener owner;

	BabyVideoImage2Runnable(TabChangeListener owner) {
		this.owner = owner;
	}

	/**
	 * Needs fragments index 2 to be a BabyVideoFragment whose first child fragment already has its
	 * view.
	 */
	@Override
	public void run() {
		((BabyVideoFragment) MainActivity.fragments.get(2)).fragBaseFragments.get(0).getView().findViewById(
				R.id.baby_video_inner_image2).setVisibility(View.VISIBLE);
	}

}
