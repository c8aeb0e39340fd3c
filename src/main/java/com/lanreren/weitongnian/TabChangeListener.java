/*
 * Reacts to tab switches in MainActivity: it records the new tab, swaps the text color and icon of
 * the old and new tabs, calls onShow on the new tab's fragment and rebuilds the options menu. When
 * the current user is available, it also drives the baby video page inside the BabyVideoFragment
 * at fragments index 2. It animates that page's images and text on tab 2 and resets them on any
 * other tab.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.fragment.BabyVideoFragment;
import com.lanreren.weitongnian.fragment.BaseFragment;
import com.lanreren.weitongnian.fragment.Fragment1;
import com.lanreren.weitongnian.util.AnimationUtils;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.MyFragmentLayout;

class TabChangeListener implements MyFragmentLayout.ChangeFragmentListener {
	final MainActivity activity;

	TabChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void change(int oldTab, int newTab, View oldView, View newView) {
		activity.currentTab = newTab;
		((TextView) oldView.findViewById(activity.tabTextIds[oldTab])).setTextColor(0xff858786);
		((ImageView) oldView.findViewById(activity.tabIconIds[oldTab])).setImageResource(activity.tabDrawableIds[oldTab][1]);
		((TextView) newView.findViewById(activity.tabTextIds[newTab])).setTextColor(0xffeb6a4b);
		((ImageView) newView.findViewById(activity.tabIconIds[newTab])).setImageResource(activity.tabDrawableIds[newTab][0]);
		((BaseFragment) MainActivity.fragments.get(newTab)).onShow(oldTab);
		// Recreated after currentTab is updated, so the menu is built for the new tab.
		activity.invalidateOptionsMenu();
		// Without an available user, none of the fragment views below are touched.
		if(MainActivity.currentUser.available()){
			// Tab 1 marks the class group read on the Fragment1 at fragments index 0; because the
			// next check is a separate if, tab 1 also falls into the reset branch below.
			if(newTab ==1){
				((Fragment1) MainActivity.fragments.get(0)).setClassGroupRead();
			}if (newTab == 2) {
				// When ready is set, the text fades with 0,500 and then 520,500, and a runnable
				// swaps its wording at 510, between the two fades.
				if(activity.ready){
					AnimationUtils
							.alphaZerotoHalf(
									((BabyVideoFragment) MainActivity.fragments.get(2)).fragBaseFragments.get(0)
											.getView().findViewById(R.id.baby_video_inner_text),
									0, 500);
					AnimationUtils
							.alphaHalftoFull(
									((BabyVideoFragment) MainActivity.fragments.get(2)).fragBaseFragments.get(0)
											.getView().findViewById(R.id.baby_video_inner_text),
									520,500);
					MainActivity.handler.postDelayed(new BabyVideoTextRunnable(this), 510);
				}

				((BabyVideoFragment) MainActivity.fragments.get(2)).fragBaseFragments.get(0).getView()
						.findViewById(R.id.baby_video_inner_image3)
						.setVisibility(View.VISIBLE);
				// Image 3 is shown at once; images 1 and 2 are made visible by runnables at 130
				// and 230 ms, alongside scale calls given 100 and 200.
				AnimationUtils
						.scale(((BabyVideoFragment) MainActivity.fragments.get(2)).fragBaseFragments.get(0).getView()
								.findViewById(R.id.baby_video_inner_image3),
								0, 600);
				MainActivity.handler.postDelayed(new BabyVideoImage1Runnable(this), 130);
				AnimationUtils
						.scale(((BabyVideoFragment) MainActivity.fragments.get(2)).fragBaseFragments.get(0).getView()
								.findViewById(R.id.baby_video_inner_image1),
								100, 600);
				MainActivity.handler.postDelayed(new BabyVideoImage2Runnable(this), 230);
				AnimationUtils
						.scale(((BabyVideoFragment) MainActivity.fragments.get(2)).fragBaseFragments.get(0).getView()
								.findViewById(R.id.baby_video_inner_image2),
								200, 500);

			} else {
				((BabyVideoFragment) MainActivity.fragments.get(2)).fragBaseFragments.get(0).getView()
						.findViewById(R.id.baby_video_inner_image3)
						.setVisibility(View.GONE);
				((BabyVideoFragment) MainActivity.fragments.get(2)).fragBaseFragments.get(0).getView()
						.findViewById(R.id.baby_video_inner_image1)
						.setVisibility(View.GONE);
				((BabyVideoFragment) MainActivity.fragments.get(2)).fragBaseFragments.get(0).getView()
						.findViewById(R.id.baby_video_inner_image2)
						.setVisibility(View.GONE);
				((TextView) ((BabyVideoFragment) MainActivity.fragments.get(2)).fragBaseFragments.get(0).getView()
						.findViewById(R.id.baby_video_inner_text)).setText("开放校园");
			}
		}

	}

}
