/*
 * Rebuilds the child contact list from the "list" array of the response. Each entry is parsed into
 * ContactData and given a pinyin index letter and type 3; the list is then sorted by that letter,
 * and the adapter, covers and refresh state are updated.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.zhaojin.utils.StringUtils;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChildListLoadListener extends VolleyListerner{
	final ChildListActivity activity;
	
	ChildListLoadListener(ChildListActivity activity, Context context){
		super(context);
		this.activity=activity;
	}
	
	@Override
	public void onSucess(JSONObject result) {
    	// The old contents are dropped first, so each successful load replaces the list rather
    	// than adding to it.
    	if(!activity.contacts.isEmpty()){
    		activity.contacts.clear();
    	}
    	try {
    		JSONArray jsonArray=result.getJSONArray("list");
    		for(int i=0;i<jsonArray.length();i++){
    			JSONObject obj=jsonArray.getJSONObject(i);
    			ContactData item=JsonUtils.objectFromJson(obj.toString(), ContactData.class);
    			// A blank real name gets an empty letter, which compareTo sorts before any
    			// non-empty letter, so such contacts come first.
    			if(StringUtils.isNullOrBlanK(item.getRealname())){
    				item.setFirstLetter("");
    			}else{
    				item.setFirstLetter(StringUtils.getPYIndexStr(item.getRealname().substring(0, 1)));
    			}
    			item.setType(3);
    			activity.contacts.add(item);
    		}
    		Collections.sort(activity.contacts, new ContactFirstLetterComparator(this));
    		activity.adapter.notifyDataSetChanged();
    		activity.loadingCover.setVisibility(View.GONE);
    		// An empty result turns on the result cover after the loading cover has been hidden.
    		if(activity.contacts.size() == 0){
    			activity.resultCover.setVisibility(View.VISIBLE);
    		}
    		String label = DateUtils.formatDateTime(activity, System.currentTimeMillis(),
    				DateUtils.FORMAT_SHOW_TIME
    						| DateUtils.FORMAT_SHOW_DATE
    						| DateUtils.FORMAT_ABBREV_ALL);
			activity.contactListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			activity.contactListView.onRefreshComplete();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onToken_out(JSONObject response) {
		activity.showLoginDialog();
	}
}
