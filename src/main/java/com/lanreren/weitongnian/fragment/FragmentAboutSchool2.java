/*
 * Second tab of the school introduction. onCreateView inflates the layout and keeps the text view.
 * onShow reads the highlights text from the owning AboutSchoolActivity: if it is blank, the cover
 * view is shown; otherwise the text is shown. The activity is passed in the constructor, which is
 * why the ValidFragment lint is suppressed, because the framework needs a no-argument constructor
 * to recreate a fragment by itself.
 */
package com.lanreren.weitongnian.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanreren.weitongnian.AboutSchoolActivity;
import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.StringUtils;

/**
 * 校园亮点 (校园介绍的第二个标签)
 */
@SuppressLint("ValidFragment")
public class FragmentAboutSchool2 extends BaseFragment {
	private View view;
	private AboutSchoolActivity context;
	private TextView text;

	public FragmentAboutSchool2(AboutSchoolActivity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_aboutschool2, container, false);
		text = (TextView) view.findViewById(R.id.text);
		return view;
	}

	@Override
	public void onShow(int position) {
		// Uses view and text, so onShow must be called only after onCreateView.
		if (StringUtils.isNullOrBlanK(context.getSchoolData().getLightSpot())) {
			// Nothing in this class hides the cover again, so once shown it stays for this view.
			view.findViewById(R.id.contact_result_cover).setVisibility(View.VISIBLE);
		} else {
			text.setText(context.getSchoolData().getLightSpot());
		}
	}
}
