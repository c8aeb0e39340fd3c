/*
 * Extends SeekBar with a floating text popup. A touch down or move shows it, or moves it, with the
 * listener's text for the current progress. Touch up or cancel dismisses it. Nothing appears
 * unless a listener is set and the bar is enabled. The popup and its TextView are created on first
 * use and then reused.
 */
package com.lanreren.weitongnian.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * SeekBar that, while it is dragged, shows the listener's hint text for the progress above the
 * thumb.
 */
public class HintSeekBar extends SeekBar {

	public interface OnProgressChangeListener {
		String getHintText(HintSeekBar seekBar, int progress);
	}

	private OnProgressChangeListener listener;
	private TextView hintView;
	private PopupWindow hintPopup;

	public HintSeekBar(Context context) {
		super(context);
	}

	public HintSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnProgressChangeListener(OnProgressChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Super runs first, so the progress already reflects this touch when the hint is built.
		boolean handled = super.onTouchEvent(event);
		if (listener != null && isEnabled()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				showHint();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (hintPopup != null) {
					hintPopup.dismiss();
				}
				break;
			}
		}
		return handled;
	}

	private void showHint() {
		if (hintPopup == null) {
			hintView = new TextView(getContext());
			hintView.setTextColor(Color.WHITE);
			hintView.setBackgroundColor(0xaa000000);
			// 4dp converted to pixels by the screen density.
			int padding = (int) (4 * getResources().getDisplayMetrics().density);
			hintView.setPadding(2 * padding, padding, 2 * padding, padding);
			hintPopup = new PopupWindow(hintView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		hintView.setText(listener.getHintText(this, getProgress()));
		hintView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int track = getWidth() - getPaddingLeft() - getPaddingRight();
		// Centres the hint over the thumb's spot on the track. For example, width 220, paddings of
		// 10, max 100 and progress 25 give 10 + 50 minus half the hint's width.
		int x = getPaddingLeft() + (getMax() > 0 ? track * getProgress() / getMax() : 0)
				- hintView.getMeasuredWidth() / 2;
		// showAsDropDown measures from the bar's bottom edge, so subtracting the bar's height and
		// the hint's height puts the hint just above the bar.
		int y = -getHeight() - hintView.getMeasuredHeight();
		if (hintPopup.isShowing()) {
			hintPopup.update(this, x, y, -1, -1);
		} else {
			hintPopup.showAsDropDown(this, x, y);
		}
	}
}
