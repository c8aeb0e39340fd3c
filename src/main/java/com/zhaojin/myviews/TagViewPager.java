/*
 * Wraps a MyViewPager whose pages are built on demand by OnGetView, with a bottom row of indicator
 * dots laid over it. setAdapter rebuilds the dots and the adapter, and selected() then refreshes
 * the dot images, fades in the new dot and notifies the listener. The same call comes from the
 * pager's page-change callback. Automatic paging is a self-reposting Runnable posted on this view.
 */
package com.zhaojin.myviews;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A pager whose pages come from OnGetView, with a row of indicator dots (selected / normal
 * drawables from init; none when they are 0) and optional automatic paging.
 */
public class TagViewPager extends RelativeLayout {

    public interface OnGetView {
        /** Makes the page for position, adds it to parent and returns it. */
        View getView(ViewGroup parent, int position);
    }

    public interface OnSelectedListoner {
        void onSelected(int position);
    }

    /**
     * This field is package-visible, and unlike the other fields it is final, so it is the same
     * pager for the whole life of the view.
     */
    final MyViewPager viewPager;
    private final LinearLayout tagLayout;
    private int selectedRes, normalRes, tagSize = 10, tagMarginH = 4, tagMarginV = 4, tagAnimation;
    private OnGetView onGetView;
    private OnSelectedListoner onSelectedListoner;
    private int count;
    /**
     * This flag is true only while setAdapter swaps the adapter. During that time, page-selected
     * events from the pager are ignored so that selected() runs exactly once, after the new
     * position is known.
     */
    private boolean settingAdapter;
    private boolean autoNext;
    private int autoNextTime;

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoNext && count > 0) {
                // The modulo wraps the last page back to the first: with 3 pages, current item 2
                // moves to 0. The Runnable then reposts itself, so one post keeps paging until
                // autoNext is turned off or count drops to 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                postDelayed(this, autoNextTime);
            }
        }
    };

    public TagViewPager(Context context) {
        this(context, null);
    }

    public TagViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new MyViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tagLayout = new LinearLayout(context);
        tagLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams tagParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tagParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(tagLayout, tagParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!settingAdapter) {
                    selected(position);
                }
            }
        });
    }

    /** The drawables of the selected and the other indicator dots. */
    public void init(int selectedRes, int normalRes) {
        this.selectedRes = selectedRes;
        this.normalRes = normalRes;
    }

    /**
     * As init(int, int), plus the dots' size, horizontal and vertical spacing (pixels) and the
     * duration (ms) of the fade-in of a newly selected dot.
     */
    public void init(int selectedRes, int normalRes, int size, int marginH, int marginV, int animation) {
        init(selectedRes, normalRes);
        tagSize = size;
        tagMarginH = marginH;
        tagMarginV = marginV;
        tagAnimation = animation;
    }

    /** Turns paging to the next page every time ms on or off. */
    public void setAutoNext(boolean autoNext, int time) {
        this.autoNext = autoNext;
        autoNextTime = time;
        // Any pending post is removed first, so repeated calls never run two paging chains at
        // once. A time of 0 or less only stops paging.
        removeCallbacks(nextRunnable);
        if (autoNext && time > 0) {
            postDelayed(nextRunnable, time);
        }
    }

    public void setOnGetView(OnGetView onGetView) {
        this.onGetView = onGetView;
    }

    public void setOnSelectedListoner(OnSelectedListoner onSelectedListoner) {
        this.onSelectedListoner = onSelectedListoner;
    }

    /** Rebuilds the count pages and shows the first. */
    public void setAdapter(int count) {
        setAdapter(count, 0);
    }

    /** Rebuilds the count pages and shows page current (kept within range). */
    public void setAdapter(int count, int current) {
        this.count = count;
        tagLayout.removeAllViews();
        // Dots are created only when at least one drawable was given. With no dots, selected()
        // still notifies the listener but changes no images.
        if (selectedRes != 0 || normalRes != 0) {
            for (int i = 0; i < count; i++) {
                ImageView tag = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tagSize, tagSize);
                params.setMargins(tagMarginH, tagMarginV, tagMarginH, tagMarginV);
                tagLayout.addView(tag, params);
            }
        }
        settingAdapter = true;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The adapter reads the outer count field, not a captured copy, so it always
                // reports the count from the latest setAdapter.
                return TagViewPager.this.count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The page object is the view OnGetView returns. isViewFromObject compares by
                // identity and destroyItem removes that same view, so the callback must add the
                // view to the container itself and return it.
                return onGetView.getView(container, position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(current, false);
        settingAdapter = false;
        if (count > 0) {
            // The position is read back from the pager instead of using current, so the
            // highlighted dot matches the page the pager actually settled on. With 0 pages, no
            // selection or listener call happens.
            selected(viewPager.getCurrentItem());
        }
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    private void selected(int position) {
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            ((ImageView) tagLayout.getChildAt(i)).setImageResource(i == position ? selectedRes : normalRes);
        }
        // The position check stops the fade-in when there are no dots or fewer dots than pages.
        if (tagAnimation > 0 && position < tagLayout.getChildCount()) {
            AlphaAnimation fadeIn = new AlphaAnimation(0.2f, 1f);
            fadeIn.setDuration(tagAnimation);
            tagLayout.getChildAt(position).startAnimation(fadeIn);
        }
        if (onSelectedListoner != null) {
            onSelectedListoner.onSelected(position);
        }
    }
}
