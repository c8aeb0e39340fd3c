/*
 * Puts teachers from a server reply at the front of the contact list and finishes the refresh.
 * Each "list" entry is parsed into ContactData, indexed by the pinyin letter of the first
 * character of its real name, marked type 2 and sorted by that index. The sorted group is inserted
 * at position 0, ahead of the parents already in the list. The adapter refresh, the cover views
 * and the end of the pull-to-refresh run even when parsing fails.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.zhaojin.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContactRealnameListener extends VolleyListerner {
    final ContactActivity activity;

    ContactRealnameListener(ContactActivity activity, Context context) {
    	super(context);
    	this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("list");
            List<ContactData> teacherData = new ArrayList<>();
            for(int i = 0; i < jsonArray.length(); i++) {
                String contactString = jsonArray.getJSONObject(i).toString();
                ContactData contactData = JsonUtils.objectFromJson(contactString, ContactData
                        .class);
                if(StringUtils.isNullOrBlanK(contactData.getRealname())) {
                    contactData.setFirstLetter("");
                }
                else {
                    contactData.setFirstLetter(StringUtils.getPYIndexStr(contactData
                            .getRealname()
                            .substring(0, 1)));
                }
                contactData.setType(2);
                teacherData.add(contactData);
            }
            Collections.sort(teacherData, new ContactRealnameComparator(this));
            // The index is cleared after sorting, so it decides only the order of teachers and
            // each teacher ends up with an empty firstLetter.
            for(int i = 0; i < teacherData.size(); i++) {
                teacherData.get(i).setFirstLetter("");
            }
            // Inserting at index 0 keeps the teachers above the parent entries that
            // ContactListListener sorted earlier.
            activity.contacts.addAll(0, teacherData);
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
        activity.contactAdapter.notifyDataSetChanged();
		activity.loadingCover.setVisibility(View.GONE);
        // The no-result cover appears only when the combined list of parents and teachers is
        // empty.
        if(activity.contacts.size() == 0) {
            activity.resultCover.setVisibility(View.VISIBLE);
        }
        String label = DateUtils.formatDateTime(activity, 
        		System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // 更新下拉刷新的显示文本
        activity.contactListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Ends the pull-to-refresh state so the list can be pulled again.
        activity.contactListView.onRefreshComplete();
    }


    @Override
    public void onToken_out(JSONObject response) {
        this.activity.handleTokenOut();
    }

}
