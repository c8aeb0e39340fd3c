/*
 * The pull state is held in downY and pull. downY is the finger's y where a pull began at the
 * scroll top, and pull is the downward translation applied to header and content.
 * setHeaderAndContent must be called first, because touches only start a pull once header is set.
 * A release at or past indicatorHeight springs back to that height, calls onRefresh and schedules
 * closeRefresh to reset to 0. A shorter release resets at once.
 */
package com.lanreren.weitongnian.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

/**
 * The home page's ScrollView. Pulled down at the top it moves the header and content down under a
 * "pull / release to refresh" indicator; released far enough it calls RefreshListener.onRefresh.
 * When a touch ends it reports the scroll offset to OnScrollListener until the scroll settles.
 */
public class MainScrollView extends ScrollView {

	public interface RefreshListener {
		void onRefresh();
	}

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private static final int ANIMATION_TIME = 300;
	private static final int REFRESH_SHOW_TIME = 1000;

	View arrowView, pullView, refreshView;
	TextView lastUpdateText;
	SimpleDateFormat dateFormat = new SimpleDateFormat("最近更新：MM-dd HH:mm");
	boolean atTop = true;
	int lastScrollY;
	Handler scrollHandler = new ScrollHandler(this);
	OnScrollListener scrollListener;

	private RefreshListener refreshListener;
	private View header, content;
	private LinearLayout indicator;
	/**
	 * 50dp in pixels, e.g. 100px at density 2. It is both the indicator's height and the pull a
	 * refresh needs.
	 */
	private final int indicatorHeight;
	/**
	 * -1 means no start point for a pull has been recorded.
	 */
	private float downY = -1;
	private int pull;

	private final Runnable closeRefresh = new Runnable() {
		@Override
		public void run() {
			setPull(0);
		}
	};

	public MainScrollView(Context context) {
		this(context, null);
	}

	public MainScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		indicatorHeight = (int) (50 * getResources().getDisplayMetrics().density);
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/** The views moved by a pull; the refresh indicator is drawn over the top of this view. */
	public void setHeaderAndContent(View header, View content) {
		this.header = header;
		this.content = content;
		Context context = getContext();
		indicator = new LinearLayout(context);
		indicator.setGravity(Gravity.CENTER);
		indicator.setBackgroundColor(0x66000000);
		arrowView = new ImageView(context);
		((ImageView) arrowView).setImageResource(android.R.drawable.arrow_down_float);
		refreshView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(indicatorHeight / 4, 0, 0, 0);
		pullView = new TextView(context);
		((TextView) pullView).setTextColor(0xffffffff);
		lastUpdateText = new TextView(context);
		lastUpdateText.setTextColor(0xffffffff);
		lastUpdateText.setTextSize(10);
		texts.addView(pullView);
		texts.addView(lastUpdateText);
		indicator.addView(arrowView);
		indicator.addView(refreshView);
		indicator.addView(texts);
		indicator.setVisibility(INVISIBLE);
		// Overlay views are drawn over this view but not laid out by it, so onLayout measures and
		// places the indicator by hand.
		getOverlay().add(indicator);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (indicator != null) {
			indicator.measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY));
			indicator.layout(0, 0, r - l, indicatorHeight);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (header != null && getScrollY() == 0) {
				if (downY < 0) {
					downY = ev.getY();
				}
				// Halved so the content moves half as far as the finger: a 200px drag pulls 100px.
				int distance = (int) (ev.getY() - downY) / 2;
				if (distance > 0) {
					// A new pull cancels any pending close left by an earlier refresh.
					removeCallbacks(closeRefresh);
					setPull(distance);
					// Consuming the move keeps the ScrollView from scrolling during the pull.
					return true;
				} else if (pull > 0) {
					// Dragging back above the start point closes the pull and lets normal
					// scrolling resume.
					setPull(0);
				}
			} else {
				downY = -1;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (pull >= indicatorHeight) {
				startRefresh();
			} else if (pull > 0) {
				setPull(0);
			}
			// Posts an empty message to scrollHandler 20ms after the finger lifts.
			scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Moves header and content down by distance and shows the indicator while it is above 0. */
	private void setPull(int distance) {
		pull = distance;
		header.setTranslationY(distance);
		content.setTranslationY(distance);
		indicator.setVisibility(distance > 0 ? VISIBLE : INVISIBLE);
		// The label and arrow switch to the release state once the pull reaches indicatorHeight.
		boolean release = distance >= indicatorHeight;
		((TextView) pullView).setText(release ? "松开刷新" : "下拉刷新");
		arrowView.setRotation(release ? 180 : 0);
		arrowView.setVisibility(VISIBLE);
		pullView.setVisibility(VISIBLE);
		refreshView.setVisibility(GONE);
	}

	/** Springs back to the indicator's height, shows it refreshing for a while, then closes. */
	private void startRefresh() {
		// The animation's offset is relative to the new translation. With pull 150 and height 100
		// it starts 50px lower, so the views slide from 150 to 100 without a jump.
		TranslateAnimation headerBack = new TranslateAnimation(0, 0, pull - indicatorHeight, 0);
		headerBack.setDuration(ANIMATION_TIME);
		headerBack.setAnimationListener(new ScrollAnimationListener(this));
		TranslateAnimation contentBack = new TranslateAnimation(0, 0, pull - indicatorHeight, 0);
		contentBack.setDuration(ANIMATION_TIME);
		pull = indicatorHeight;
		header.setTranslationY(pull);
		content.setTranslationY(pull);
		header.startAnimation(headerBack);
		content.startAnimation(contentBack);
		// The refreshing state lasts 1300ms in all before closeRefresh resets the pull. onRefresh
		// is called at once, not after the animation.
		postDelayed(closeRefresh, ANIMATION_TIME + REFRESH_SHOW_TIME);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
}
