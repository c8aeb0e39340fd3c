/*
 * Builds guide pages for a TagViewPager: each page is a full-size, center-cropped ImageView
 * decoded from activity.imageIds at reqWidth by reqHeight. The factory adds the view to the parent
 * itself, and only the last page opens the next screen when tapped.
 */
package com.lanreren.weitongnian;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanreren.weitongnian.util.BitmapUtil;
import com.zhaojin.myviews.TagViewPager;

class GuideViewFactory implements TagViewPager.OnGetView {
	final GuideActivity activity;

	GuideViewFactory(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(ViewGroup parent, int position) {
		ImageView view = new ImageView(activity);
		view.setClickable(true);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(params);
		view.setId(position);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setImageBitmap(BitmapUtil.decodeBitmapFromResource(
				activity.getResources(), activity.imageIds[position], activity.reqWidth,
				activity.reqHeight));
		// Attached here rather than by the caller, before the view is returned.
		parent.addView(view);
		// With four image ids, only position 3 gets the listener; position must stay below
		// imageIds.length or the array read above throws.
		if (position == activity.imageIds.length - 1) {
			view.setOnClickListener(new GuideEnterClickListener(this));
		}
		return view;
	}

}
