/*
 * Restyles the tab strip when the line-style fragment layout switches tabs, then asks the school
 * fragments at positions 0 and 2 to refresh. Every lookup uses the activity's parallel arrays
 * tabTextIds, tabImageIds and tabIcons, indexed by tab position, so each must have an entry for
 * every tab.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.fragment.FragmentAboutSchool1;
import com.lanreren.weitongnian.fragment.FragmentAboutSchool3;
import com.zhaojin.myviews.MyFragmentLayout_line;

class AboutSchoolTabListener implements MyFragmentLayout_line.ChangeFragmentListener{
	
	/**
	 * Owning activity; it supplies the id arrays, icons, fragment list and schoolData that each
	 * change reads.
	 */
	final AboutSchoolActivity activity;
	
	AboutSchoolTabListener(AboutSchoolActivity activity){
		this.activity=activity;
	}
	
	/**
	 * oldView holds the tab being left and newView the tab being entered; icon index 1 is the
	 * unselected image and index 0 the selected one.
	 */
	@Override
	public void change(int position, int whereTab, View oldView, View newView) {
		((TextView) oldView.findViewById(activity.tabTextIds[position])).setTextColor(0xFF363636);
		((ImageView) oldView.findViewById(activity.tabImageIds[position])).setImageResource(activity.tabIcons[position][1]);
		((TextView) newView.findViewById(activity.tabTextIds[whereTab])).setTextColor(0xFF0AAA7B);
		((ImageView) newView.findViewById(activity.tabImageIds[whereTab])).setImageResource(activity.tabIcons[whereTab][0]);
		
		// Only tabs 2 and 0 get onShow, and only once schoolData is set; the casts require
		// fragments index 2 to hold a FragmentAboutSchool3 and index 0 a FragmentAboutSchool1.
		if (whereTab==2 && activity.schoolData!=null) {
			((FragmentAboutSchool3)activity.fragments.get(whereTab)).onShow(whereTab);
		}
		if(whereTab==0 && activity.schoolData!=null){
			((FragmentAboutSchool1)activity.fragments.get(whereTab)).onShow(whereTab);
		}
		
	}
}
