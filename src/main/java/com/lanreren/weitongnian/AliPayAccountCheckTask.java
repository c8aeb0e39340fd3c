/*
 * Asks the Alipay SDK whether an account exists and posts the Boolean answer to the activity's
 * handler as message what=2.
 */
package com.lanreren.weitongnian;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AliPayAccountCheckTask implements Runnable {
	final AliPayActivity activity;
	
	AliPayAccountCheckTask(AliPayActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		PayTask task = new PayTask(activity);
		boolean isExist = task.checkAccountIfExist();
		Message msg = new Message();
		msg.what = 2;
		msg.obj = isExist;
		activity.handler.sendMessage(msg);
	}
}
