/*
 * Hosts the user's collections as two tabs in MyFragmentLayout, with songs first and children
 * second. Results from screens opened inside the tabs are routed by result code to the matching
 * fragment's initData.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanreren.weitongnian.fragment.ChildFragment;
import com.lanreren.weitongnian.fragment.SongsFragment;
import com.lanreren.weitongnian.util.Cantent;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.MyFragmentLayout;

import java.util.ArrayList;

public class CollectionActivity extends BaseActivity2 {
	private MyFragmentLayout fragmentLayout;

	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * One text id per tab, in the same order as fragments.
	 */
	int tabTextIds[] = new int[] { R.id.tab_text1, R.id.tab_text2 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		setTextById(R.id.title, "我的收藏");
		initViews();
	}

	@Override
	public void backClick(View btn) {
		finish();
	}

	private void initViews() {
		// The list is cleared and the layout reset before rebuilding. On the first call
		// fragmentLayout is still null, so only the list is cleared.
		fragments.clear();
		if (fragmentLayout != null) {
			fragmentLayout.reset();
		}
		fragments.add(new SongsFragment());
		fragments.add(new ChildFragment());
		fragmentLayout = (MyFragmentLayout) findViewById(R.id.myFragmentLayout);
		fragmentLayout.setScorllToNext(false);
		fragmentLayout.setScorll(false);
		fragmentLayout.setWhereTab(1);
		fragmentLayout
				.setOnChangeFragmentListener(new CollectionTabChangeListener(
						this));
		fragmentLayout.setAdapter(fragments, R.layout.tablayout_collection,
				4368);
		// With two pages, a limit of one keeps both fragments alive when switching tabs.
		fragmentLayout.getViewPager().setOffscreenPageLimit(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// UPDATE_LAST_PAGE reloads the songs fragment at index 0. Result code 2 calls initData(1)
		// on the child fragment at index 1. Any other code does nothing.
		if (resultCode == Cantent.UPDATE_LAST_PAGE) {
			((SongsFragment) fragments.get(0)).initData();
		} else if (resultCode == 2) {
			((ChildFragment) fragments.get(1)).initData(1);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
