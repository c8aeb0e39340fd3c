/*
 * A grid view that reports the full height of all its rows instead of scrolling itself, so it can
 * sit inside another scrolling container.
 */
package com.lanreren.weitongnian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridviewForScrollView extends GridView {
	public GridviewForScrollView(Context context) {
		super(context);

	}

	public GridviewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public GridviewForScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	// Measure with the largest possible height so all rows show inside a ScrollView
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec stores its mode in the top two bits, so shifting right by two gives
		// 536870911, the largest size that fits. AT_MOST lets the grid take as much of that as its
		// rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
