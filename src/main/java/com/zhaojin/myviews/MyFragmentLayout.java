package com.zhaojin.myviews;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A tab strip plus a ViewPager of support Fragments. Each direct child of the strip's root is one
 * tab, in the order of the fragments. A tab click or a page change calls
 * ChangeFragmentListener.change(old, new, oldTab, newTab).
 */
public class MyFragmentLayout extends LinearLayout {

    public interface ChangeFragmentListener {
        void change(int oldPosition, int newPosition, View oldTab, View newTab);
    }

    /** Counts setAdapter calls so every adapter's fragment tags differ from earlier ones. */
    private static int adapterCount;

    private ChangeFragmentListener listener;
    private boolean scrollToNext;
    private boolean scroll = true;
    private int whereTab;
    /**
     * Every fragment handed to setAdapter since the last reset; reset removes these from the
     * FragmentManager.
     */
    private ArrayList<Fragment> added = new ArrayList<Fragment>();
    MyViewPager viewPager;
    View tabLayout;
    ViewGroup tabs;
    int currentPosition;

    public MyFragmentLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MyFragmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Whether a tab click animates the page change. */
    public void setScorllToNext(boolean scrollToNext) {
        this.scrollToNext = scrollToNext;
    }

    /** Whether the pages can be swiped. */
    public void setScorll(boolean scroll) {
        this.scroll = scroll;
        if (viewPager != null) {
            viewPager.scroll = scroll;
        }
    }

    /** 1 puts the tab strip above the pages, anything else below them. */
    public void setWhereTab(int whereTab) {
        this.whereTab = whereTab;
    }

    public void setOnChangeFragmentListener(ChangeFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the fragments (as the list stands now) under the tab strip inflated from tabLayoutRes.
     * viewPagerId is the pager's view id, which must differ between the pagers of one activity.
     */
    public void setAdapter(ArrayList<Fragment> fragments, int tabLayoutRes, int viewPagerId) {
        // Only the views go; fragments from the earlier adapter stay in the manager until reset.
        removeAllViews();
        // Copied so later changes to the caller's list don't change the count the adapter reports.
        final ArrayList<Fragment> pages = new ArrayList<Fragment>(fragments);
        added.addAll(pages);
        currentPosition = 0;
        tabLayout = LayoutInflater.from(getContext()).inflate(tabLayoutRes, this, false);
        tabs = findTabs(tabLayout);
        // Tab i opens page i.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final int position = i;
            tabs.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrenItem(position);
                }
            });
        }
        viewPager = new MyViewPager(getContext());
        // FragmentPagerAdapter builds its fragment tags from this container id, which is why ids
        // must differ within one activity.
        viewPager.setId(viewPagerId);
        viewPager.scroll = scroll;
        // FragmentPagerAdapter reuses a fragment already in the manager under the same tag.
        // Shifting the counter 16 bits keeps each setAdapter's ids apart for up to 65536 pages;
        // the second call gives 131072 + position.
        final long base = (long) ++adapterCount << 16;
        viewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public long getItemId(int position) {
                return base + position;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                onTabScrolled(position, offset);
            }

            @Override
            public void onPageSelected(int position) {
                // Only a real change is reported. getChildAt gives null for a page that has no
                // tab.
                int old = currentPosition;
                currentPosition = position;
                if (listener != null && old != position) {
                    listener.change(old, position, tabs.getChildAt(old), tabs.getChildAt(position));
                }
            }
        });
        // Height 0 with weight 1 makes the pager take whatever height the tab strip leaves.
        LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        if (whereTab == 1) {
            addView(tabLayout);
            addView(viewPager, pagerParams);
        } else {
            addView(viewPager, pagerParams);
            addView(tabLayout);
        }
    }

    /**
     * Removes the fragments and views of every earlier setAdapter (with the fragments of the
     * MyFragmentLayouts inside their pages), so it can be called again.
     */
    public void reset() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        // Walks the whole subtree, so nested MyFragmentLayouts in pages give up their fragments
        // too; clearing each list means a fragment is removed once.
        collectFragments(this, fragments);
        if (!fragments.isEmpty()) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            // Allowing state loss lets reset run after onSaveInstanceState. Executing at once
            // removes the fragments before their views and this pager go.
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        removeAllViews();
        viewPager = null;
        tabLayout = null;
        tabs = null;
        currentPosition = 0;
    }

    /**
     * Valid only between setAdapter and reset; viewPager is null otherwise.
     */
    public void setCurrenItem(int position) {
        viewPager.setCurrentItem(position, scrollToNext);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public View getTabLayout() {
        return tabLayout;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private static void collectFragments(View view, ArrayList<Fragment> fragments) {
        if (view instanceof MyFragmentLayout) {
            fragments.addAll(((MyFragmentLayout) view).added);
            ((MyFragmentLayout) view).added.clear();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectFragments(((ViewGroup) view).getChildAt(i), fragments);
            }
        }
    }

    /** The view whose direct children are the tabs. */
    ViewGroup findTabs(View tabLayout) {
        return (ViewGroup) tabLayout;
    }

    /**
     * Called on every scroll frame with the page and the fraction (0 to 1) moved towards the next;
     * nothing here.
     */
    void onTabScrolled(int position, float offset) {
    }

    /** The FragmentManager of the FragmentActivity this view was inflated in. */
    private FragmentManager getFragmentManager() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until the activity, so this view must sit in a
        // FragmentActivity.
        while (!(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return ((FragmentActivity) context).getSupportFragmentManager();
    }
}
