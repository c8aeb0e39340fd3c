/*
 * Pages a list of fragments, each with a title, for a ViewPager. setFragments must be called
 * before the pager asks for the count, and the titles array needs at least one entry per fragment.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Default titles, which setTitles replaces; getPageTitle indexes this array directly by
	 * position.
	 */
	private String[] titles = new String[]{
			"Tab1", "Tab2", "Tab3"
	};
	private Context context;
	private List<Fragment> fragments;

	public TabPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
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
	public CharSequence getPageTitle(int position) {

		return titles[position];
	}
}
