/*
 * Replaces the Gallery's free fling with single-step moves, and shows a short hint when the user
 * flings past either end twice. onFling reads the current position and count from the
 * ImageGalleryAdapter, so that adapter type is required. It then updates atFirst and atLast and
 * moves by passing a left or right D-pad key to onKeyDown.
 */
package com.lanreren.weitongnian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.Toast;

import com.lanreren.weitongnian.adapter.ImageGalleryAdapter;

public class GalleryExt extends Gallery {

	/**
	 * atFirst and atLast record that an earlier fling already reached that end.
	 */
	boolean atFirst = false;
	boolean atLast = false;

	public GalleryExt(Context context) {
		super(context);
	}

	public GalleryExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isSwipeRight(MotionEvent event1, MotionEvent event2) {
		// Equal x values count as a leftward swipe.
		if (event2.getX() > event1.getX()) {
			return true;
		}
		return false;
	}

	// Moves a single item per fling; a second fling at either end shows a hint.
	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
			float velocityY) {
		int keyCode;
		ImageGalleryAdapter adapter = (ImageGalleryAdapter) this.getAdapter();
		int position = adapter.getPosition();
		int count = adapter.getCount();
		if (isSwipeRight(event1, event2)) {
			// At position 0, the first rightward fling sets atFirst and the next one shows the
			// toast.
			if (position == 0 && atFirst) {
				Toast.makeText(getContext(), "\u5df2\u5230\u7b2c\u4e00\u5f20", Toast.LENGTH_SHORT).show();
			} else if (position == 0) {
				atFirst = true;
			} else {
				// Moving right away from the last item clears atLast, so the end hint needs two
				// flings again.
				atLast = false;
			}
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			if (position == count - 1 && atLast) {
				Toast.makeText(getContext(), "\u5df2\u5230\u6700\u540e\u4e00\u5f20", Toast.LENGTH_SHORT).show();
			} else if (position == count - 1) {
				atLast = true;
			} else {
				atFirst = false;
			}
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}
}
