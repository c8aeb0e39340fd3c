/*
 * Fetches the current user's order with an HTTP GET on its own thread and hands the raw response
 * body to the activity's handler as message what=3, leaving all UI work to that handler.
 */
package com.lanreren.weitongnian;

import android.os.Message;

import com.lanreren.weitongnian.util.IOUtils;
import com.lanreren.weitongnian.util.UrlUtils;
import com.zhaojin.utils.LogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

class AliPayOrderThread extends Thread {
	final AliPayActivity activity;
	AliPayOrderThread(AliPayActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		try {
			// All six parameters come from the static MainActivity.currentUser; if it is null, the
			// NullPointerException is caught below and no message is sent.
			HashMap<String, String> params=new HashMap<String, String>();
			params.put("uid", MainActivity.currentUser.getUid());
			params.put("token", MainActivity.currentUser.getToken());
			params.put("unitId", MainActivity.currentUser.getUnitId());
			params.put("classId", MainActivity.currentUser.getClassId());
			params.put("termCode", MainActivity.currentUser.getTermCode());
			params.put("childId", MainActivity.currentUser.getChildId());
			URL url=new URL(UrlUtils.getHttpUrl("/pay/get_order",params));
			HttpURLConnection conn=(HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Connect and read each time out after 10000 ms, that is 10 seconds, raising an
			// exception that is caught and logged.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int code=conn.getResponseCode();
			// A status other than 200 ends the thread without sending anything, so the activity
			// receives no what=3 message in that case.
			if(code==200){
				InputStream is=conn.getInputStream();
				String result=IOUtils.getStrFromInputSteam(is);
				LogUtils.e("result", result);
				Message msg=Message.obtain();
				msg.what=3;
				msg.obj=result;
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
