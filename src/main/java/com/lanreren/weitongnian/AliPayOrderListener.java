/*
 * Fills the pay screen's description, price and subject views from the order JSON, or shows the
 * login dialog when the token has expired.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class AliPayOrderListener extends VolleyListerner{
	final AliPayActivity activity;
	
	AliPayOrderListener(AliPayActivity activity, Context context){
		super(context);
		this.activity=activity;
	}
	
	@Override
	public void onSucess(JSONObject response) {
		// Fields are set in order, so a missing key leaves the earlier views filled and the later
		// ones untouched; a price of 30 shows as "30元".
		try {
			activity.describe.setText(response.getString("body"));
			activity.productPrice.setText(response.getInt("price")+"元");
			activity.productSubject.setText(response.getString("subjcet"));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}

	@Override
	public void onToken_out(JSONObject response) {
		activity.showLoginDialog();
	}
}
