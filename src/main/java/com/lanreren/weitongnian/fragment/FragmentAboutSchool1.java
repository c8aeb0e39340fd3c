/*
 * Shows the school's base information text, taken from the owning AboutSchoolActivity. A cover
 * view is shown instead when that text is null or blank.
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

@SuppressLint("ValidFragment")
public class FragmentAboutSchool1 extends BaseFragment{
	private View view;
	private AboutSchoolActivity context;
	private TextView text;

	/**
	 * The activity is kept so onShow can read its school data; the ValidFragment suppression
	 * covers this non-default constructor.
	 */
	public FragmentAboutSchool1(AboutSchoolActivity context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_aboutschool1, container,false);
		text = (TextView) view.findViewById(R.id.text);
		return view;
	}
	
	@Override
	public void onShow(int position) {
		if(StringUtils.isNullOrBlanK(context.getSchoolData().getBaseInfo())){
			view.findViewById(R.id.contact_result_cover).setVisibility(View.VISIBLE);
		}else {
			text.setText(context.getSchoolData().getBaseInfo());
		}
	}
}
