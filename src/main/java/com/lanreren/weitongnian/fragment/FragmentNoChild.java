/*
 * Inflates a fixed layout with no data, listeners or state, and creates a new view on every
 * onCreateView call.
 */
package com.lanreren.weitongnian.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tianwan.app.weitongnian.R;

public class FragmentNoChild extends BaseFragment{

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_nochild, container,false);
	}
}
