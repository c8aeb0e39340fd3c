/*
 * Restyles the collection tabs when the selected tab changes. The old tab's background and text
 * are reset, the new tab gets the highlight drawable and accent text color, and the fragment at
 * the new index has onShow called with that index. tabTextIds and fragments must both be indexable
 * by tab position.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.widget.TextView;

import com.lanreren.weitongnian.fragment.BaseFragment;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.MyFragmentLayout;

class CollectionTabChangeListener implements MyFragmentLayout.ChangeFragmentListener {

	final CollectionActivity activity;
	
	CollectionTabChangeListener(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void change(int oldIndex, int newIndex, View oldView, View newView) {
		// 0xffffff has a zero alpha byte, so the old tab's background becomes fully transparent
		// rather than white.
		oldView.setBackgroundColor(0xffffff);
		((TextView) oldView.findViewById(activity.tabTextIds[oldIndex]))
				.setTextColor(0xff3c3c3c);
		
		newView.setBackgroundResource(R.drawable.collection_top);
		((TextView) newView.findViewById(activity.tabTextIds[newIndex]))
				.setTextColor(0xffeb6a4b);
		
		((BaseFragment) activity.fragments.get(newIndex)).onShow(newIndex);
	}
	
}
