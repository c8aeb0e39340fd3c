/*
 * Inflates a fixed layout and nothing more; the fragment holds no fields and reacts to no input.
 */
package com.lanreren.weitongnian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tianwan.app.weitongnian.R;

public class FragmentNoTrial extends BaseFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_notrial, container, false);
	}
}
