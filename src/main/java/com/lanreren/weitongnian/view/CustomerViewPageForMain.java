/*
 * Runs a ViewPager of ImageViews with bottom indicator dots and a background thread that posts a
 * cycling page index. It uses the main-screen dot drawables and the Main-prefixed adapter, handler
 * and listener classes. Views are supplied through setViewPageViews, which builds the dots,
 * installs the adapter and listeners, and starts the thread. stop ends the loop. A page-position
 * callback can be stored with setOnItemClickListener.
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
public class CustomerViewPageForMain extends RelativeLayout implements Runnable {

	private LinearLayout dotsLayout;
	ViewPager viewPager;
	private List<ImageView> viewList = new ArrayList<ImageView>();
	List<ImageView> dots;
	int currentItem = 0;

	boolean autoScroll = true;
	/**
	 * Milliseconds between index posts.
	 */
	private long interval = 6000;
	private int dotMargin = 2;
	private int dotSize = 5;
	private boolean running = true;
	private int dotGravity = Gravity.CENTER;

	private Context context;

	/**
	 * MainPageHandler receives each index that run sends as a message's what value.
	 */
	Handler handler = new MainPageHandler(this);

	public CustomerViewPageForMain(Context context) {
		this(context, null);
	}

	public CustomerViewPageForMain(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomerViewPageForMain(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		viewPager = new ViewPager(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(viewPager, params);

		dotsLayout = new LinearLayout(getContext());
		LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dotParams.addRule(ALIGN_PARENT_BOTTOM);
		// Keeps the dot row 5 dp above the bottom edge, drawn over the full-size pager.
		dotParams.bottomMargin = dp2px(5);
		dotsLayout.setGravity(dotGravity);

		addView(dotsLayout, dotParams);
	}

	public void setViewPageViews(List<ImageView> viewList) {
		this.viewList = viewList;
		addDots(viewList.size());
		viewPager.setAdapter(new MainPageAdapter());
		viewPager.setOnPageChangeListener(new MainPageDotListener(this));
		viewPager.setOnTouchListener(new MainPageTouchListener(this));
		// The thread reads viewList's size, so the list is assigned before the thread starts.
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
			// The first dot uses the focused main drawable and the others use the normal one, so
			// the dots match page 0 at start.
			if (i == 0) {
				dotImageView.setBackgroundResource(R.drawable.dot_focused_main);
			} else {
				dotImageView.setBackgroundResource(R.drawable.dot_normal_main);
			}
			dots.add(dotImageView);
			dotsLayout.addView(dotImageView);
		}
	}

	@Override
	public void run() {
		while (running) {
			if (autoScroll) {
				// Indices go out in order and wrap around: with four views the handler sees 0, 1,
				// 2, 3, 0.
				handler.sendEmptyMessage(currentItem);
				// Skipped for an empty list, so the modulo never divides by zero.
				if (viewList.size() > 0)
					currentItem = (currentItem + 1) % viewList.size();
				try {
					Thread.sleep(interval);
				} catch (InterruptedException e) {
				}
			}
		}

	}

	class MainPageAdapter extends PagerAdapter {

		final CustomerViewPageForMain page = CustomerViewPageForMain.this;

		@Override
		public int getCount() {
			return viewList == null ? 0 : viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Detaches the view from any previous parent, because adding a view that already has a
			// parent throws.
			if (viewList.get(position).getParent() != null) {
				((ViewGroup) viewList.get(position).getParent())
						.removeView(viewList.get(position));
			}
			// Each page view gets a click listener built from this adapter and its position.
			viewList.get(position).setOnClickListener(new MainPageItemClickListener(this, position));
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
		// 5 dp at density 2 gives 10.5, which truncates to 10 pixels.
		return (int) (density * dp + 0.5f);
	}

	public void stop() {
		// Takes effect when the loop next checks the flag, which can be up to one interval later.
		running = false;
	}

	OnItemClickListener listener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Callback that receives a page position; setOnItemClickListener stores it in listener.
	 */
	public interface OnItemClickListener {
		public void onItemClick(int position);
	}

}
