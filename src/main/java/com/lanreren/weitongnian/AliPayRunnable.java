/*
 * Makes the blocking PayTask.pay call off the main thread and posts its result string to the
 * activity's handler as a message with what 1.
 */
package com.lanreren.weitongnian;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AliPayRunnable implements Runnable {

	final AliPayHandler handler;
	final String orderInfo;

	AliPayRunnable(AliPayHandler handler, String orderInfo) {
		this.handler = handler;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(handler.activity);
		// 调用支付接口
		String result = alipay.pay(orderInfo);
		
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		handler.activity.handler.sendMessage(msg);

	}

}
