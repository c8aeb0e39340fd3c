/*
 * Handles the school-info response. On success it closes the progress dialog, parses the whole
 * JSON into a SchoolData stored on the activity, calls onShow(0) on fragments 0 and 1, then has
 * the activity render the info. A token-expired reply opens the login dialog instead.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.fragment.BaseFragment;
import com.lanreren.weitongnian.javabean.SchoolData;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class AboutSchoolListener extends VolleyListerner {

	final AboutSchoolActivity activity; 
	
	AboutSchoolListener(AboutSchoolActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSucess(JSONObject result) {
		DialogUtil.dismissDialog(activity.progressDialog);
		activity.schoolData = JsonUtils.objectFromJson(
				result.toString(), SchoolData.class);
		// Only indices 0 and 1 are touched, so activity.fragments must hold at least two
		// BaseFragment entries before this response arrives.
		for(int i = 0; i < 2; i++) {
			((BaseFragment) activity.fragments.get(i)).onShow(0);
		}
		activity.showSchoolInfo();
	}

	@Override
	public void onRet_0(JSONObject result) {

	}

	@Override
	public void onToken_out(JSONObject result) {
		activity.showLoginDialog();
	}

	
}
