/*
 * Feeds a fixed list of BaseFragment instances to a ViewPager through FragmentStatePagerAdapter,
 * returning the list's own instances rather than creating new ones.
 */
package com.lanreren.weitongnian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.lanreren.weitongnian.fragment.BaseFragment;

import java.util.List;

public class FragmentPageAdapter extends FragmentStatePagerAdapter {

	private List<BaseFragment> fragments = null;
	
	public FragmentPageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// After the base class removes the fragment, the fragment's root view is emptied of its
		// children; the cast requires that root view to be a ViewGroup.
		super.destroyItem(container, position, object);
		((ViewGroup)fragments.get(position).getView()).removeAllViews();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
		// rebuilds all pages.
		return PagerAdapter.POSITION_NONE;
	}
}
