package com.lanreren.weitongnian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An image button that steps through the states added with addState (each shows its drawable).
 * A click moves to the next state and tells the listener; setState only changes the display.
 */
public class MultiStateView extends ImageView implements View.OnClickListener {

	public interface OnStateChangeListener {
		void onStateChanged(int state);
	}

	/**
	 * Maps each state to its drawable resource.
	 */
	Map<Integer, Integer> stateMap = new HashMap<Integer, Integer>();
	/** The states in the order they were added. */
	List<Integer> pendingQueue = new ArrayList<Integer>();
	int currentState;
	private OnStateChangeListener listener;

	public MultiStateView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public MultiStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setOnStateChangeListener(OnStateChangeListener listener) {
		this.listener = listener;
	}

	public void addState(int state, int drawableRes) {
		// Queued with post, so it runs after the view is attached, in the order of the calls.
		post(new MultiStateQueuedRunnable(this, state, drawableRes));
	}

	public void setState(int state) {
		// Posted like addState, so it runs after any addState calls made before it.
		post(new MultiStateSwitchRunnable(this, state));
	}

	void updateDisplay(boolean animate) {
		// A state without a drawable keeps the current image.
		Integer drawableRes = stateMap.get(currentState);
		if (drawableRes != null) {
			setImageResource(drawableRes);
		}
		if (animate) {
			AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1f);
			fadeIn.setDuration(200);
			startAnimation(fadeIn);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks before any state is added do nothing.
		if (pendingQueue.isEmpty()) {
			return;
		}
		// Moves to the next state in add order and wraps at the end. A currentState not in the
		// list gives index -1 and so goes to the first state.
		currentState = pendingQueue.get((pendingQueue.indexOf(currentState) + 1) % pendingQueue.size());
		updateDisplay(true);
		if (listener != null) {
			listener.onStateChanged(currentState);
		}
	}
}
