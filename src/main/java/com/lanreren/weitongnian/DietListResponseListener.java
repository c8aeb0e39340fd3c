/*
 * Parses a diet reply and hands it, together with the page view this listener was created for, to
 * activity.bindMenu. The entries of "list" are parsed in turn and only the last one is passed on;
 * an empty list passes null.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.view.View;

import com.lanreren.weitongnian.javabean.DiertData;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONArray;
import org.json.JSONObject;

class DietListResponseListener extends VolleyListerner {
    final DietActivity activity;
    final View view;

    DietListResponseListener(DietActivity activity, Context context, View view) {
    	super(context);
    	this.activity = activity;
    	this.view = view;
    }


    @Override
    public void onSucess(JSONObject response) {
        try {
            JSONArray ret = response.getJSONArray("list");
            DiertData dietData = null;
            for(int i = 0; i < ret.length(); i++) {
                String dietString = ret.get(i).toString();
                dietData = JsonUtils.objectFromJson(dietString, DiertData.class);
            }

            this.activity.bindMenu(this.view, dietData);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onToken_out(JSONObject response) {
        this.activity.handleTokenOut();
    }


}
