package com.lanreren.weitongnian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports the soft keyboard: when its height shrinks (keyboard shown) or grows
 * back (keyboard hidden) at an unchanged width, the listener gets isFullScreen = shrunk.
 */
public class InputMethodRelativeLayout extends RelativeLayout {

	public interface OnSizeChangedListener {
		void onSizeChanged(boolean isFullScreen, int w, int h);
	}

	private OnSizeChangedListener listener;

	public InputMethodRelativeLayout(Context context) {
		super(context);
	}

	public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListenner(OnSizeChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The width must be unchanged, which rules out rotation, and oldh 0 skips the first
		// layout. For example, a height change from 1800 to 1100 reports true.
		if (listener != null && w == oldw && oldh != 0 && h != oldh) {
			listener.onSizeChanged(h < oldh, w, h);
		}
	}
}
