/*
 * Rebuilds the contact activity's list from a reply listing parents. Each "list" entry is parsed
 * into ContactData, given a pinyin index from the first character of its nickname and marked type
 * 1. The whole list is then sorted by that index, and loadTeachers is called to continue loading.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.javabean.ContactData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.zhaojin.utils.StringUtils;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContactListListener extends VolleyListerner {
    final ContactActivity activity;

    ContactListListener(ContactActivity activity, Context context) {
    	super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject response) {
        // Cleared first so that a refresh replaces the earlier entries instead of appending to
        // them.
        if(!activity.contacts.isEmpty()) {
            activity.contacts.clear();
        }

        try {
            JSONArray jsonArray = response.getJSONArray("list");

            for(int i = 0; i < jsonArray.length(); i++) {
                String contactString = jsonArray.getJSONObject(i).toString();
                ContactData contactData = JsonUtils.objectFromJson(contactString, ContactData
                        .class);
                // A blank nickname gets an empty index, which sorts ahead of every non-empty
                // letter.
                if(StringUtils.isNullOrBlanK(contactData.getNickname())) {
                    contactData.setFirstLetter("");
                }
                else {
                    contactData.setFirstLetter(StringUtils.getPYIndexStr
                            (contactData.getNickname().substring(0, 1)));
                }
                contactData.setType(1);
                activity.contacts.add(contactData);
            }

            Collections.sort(activity.contacts, new ContactFirstLetterComparator2(this));
            // On a JSONException both the sort and this call are skipped, so the teacher load does
            // not start.
            activity.loadTeachers();

        }
        catch(JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onToken_out(JSONObject response) {
        this.activity.handleTokenOut();
    }



}
