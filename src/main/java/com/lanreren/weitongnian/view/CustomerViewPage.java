/*
 * Shows a list of ImageViews in a ViewPager, with a row of indicator dots along the bottom and a
 * background thread that cycles an index. The constructor builds the pager and the dot row.
 * setViewPageViews installs the views, creates one dot per view, sets the adapter along with
 * PageDotListener and PageTouchListener, and starts the thread. run posts currentItem to
 * PageHandler every interval milliseconds while running and autoScroll are true. stop ends that
 * loop.
 */
package com.lanreren.weitongnian.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tianwan.app.weitongnian.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class CustomerViewPage extends RelativeLayout implements Runnable {

	private LinearLayout dotsLayout;
	ViewPager viewPager;
	private List<ImageView> viewList = new ArrayList<ImageView>();
	List<ImageView> dots;
	int currentItem = 0;
	boolean autoScroll = true;
	/**
	 * Delay between posted indices, in milliseconds.
	 */
	private long interval = 6000;
	/**
	 * dotMargin and dotSize are in dp and are converted to pixels by dp2px.
	 */
	private int dotMargin = 2;
	private int dotSize = 5;
	private boolean running = true;
	private int dotGravity = Gravity.CENTER;
	Context context;
	ArrayList<Object> data = new ArrayList<Object>();
	
	/**
	 * Receives the index messages that run sends.
	 */
	Handler handler = new PageHandler(this);

	public CustomerViewPage(Context context) {
		this(context, null);
	}

	public CustomerViewPage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomerViewPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * The list passed in replaces the field; the list previously held is emptied first, unless the
	 * caller passes that same list again.
	 */
	public void setData(Context context, ArrayList<Object> data){
		if (this.data != data) {
			this.data.clear();
		}
		this.data = data;
		this.context = context;
	}

	private void initView() {
		viewPager = new ViewPager(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(viewPager, params);

		dotsLayout = new LinearLayout(getContext());
		LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The dot row sits 5 dp above the bottom edge and is layered over the pager, which was
		// added first.
		dotParams.addRule(ALIGN_PARENT_BOTTOM);
		dotParams.bottomMargin = dp2px(5);
		dotsLayout.setGravity(dotGravity);

		addView(dotsLayout, dotParams);
	}

	public void setViewPageViews(List<ImageView> viewList) {
		this.viewList = viewList;
		addDots(viewList.size());
		viewPager.setAdapter(new ViewPageAdapter());
		viewPager.setOnPageChangeListener(new PageDotListener(this));
		viewPager.setOnTouchListener(new PageTouchListener(this));
		// Starts the cycling thread, which reads viewList's size, so the list must be set before
		// this line.
		new Thread(this).start();
	}

	private void addDots(int size) {
		dots = new ArrayList<ImageView>();
		dots.clear();
		dotsLayout.removeAllViews();

		for (int i = 0; i < size; i++) {
			ImageView dotImageView = new ImageView(getContext());
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp2px(dotSize), dp2px(dotSize));
			dotParams.setMargins(dp2px(dotMargin), 0, dp2px(dotMargin), 0);

			dotImageView.setLayoutParams(dotParams);
			// Only the first dot starts with the focused drawable, matching the pager's initial
			// page 0.
			if (i == 0) {
				dotImageView.setBackgroundResource(R.drawable.dot_focused);
			} else {
				dotImageView.setBackgroundResource(R.drawable.dot_normal);
			}
			dots.add(dotImageView);
			dotsLayout.addView(dotImageView);
		}
	}

	@Override
	public void run() {
		while (running) {
			if (autoScroll) {
				// The message's what field carries the index. With three views the handler
				// receives 0, 1, 2, 0 and so on, one every six seconds.
				handler.sendEmptyMessage(currentItem);
				// With an empty list the index stays at 0 instead of hitting a modulo by zero.
				if (viewList.size() > 0)
					currentItem = (currentItem + 1) % viewList.size();
				try {
					// An interrupt only cuts the sleep short; the loop goes on.
					Thread.sleep(interval);
				} catch (InterruptedException e) {
				}
			}
		}

	}

	class ViewPageAdapter extends PagerAdapter {

		final CustomerViewPage page = CustomerViewPage.this;

		@Override
		public int getCount() {
			return viewList == null ? 0 : viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A view can have only one parent, so it is detached from any earlier container before
			// being added again.
			if (viewList.get(position).getParent() != null) {
				((ViewGroup) viewList.get(position).getParent())
						.removeView(viewList.get(position));
			}
			viewList.get(position).setOnClickListener(new PageItemClickListener(this, position));
			container.addView(viewList.get(position));
			return viewList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

	}

	private int dp2px(int dp) {
		float density = getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5, which truncates to 8.
		return (int) (density * dp + 0.5f);
	}

	public void stop() {
		// The loop checks running only between iterations, so the thread ends after its current
		// sleep.
		running = false;
	}

}
