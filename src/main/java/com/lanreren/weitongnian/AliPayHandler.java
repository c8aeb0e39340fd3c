/*
 * Runs the Alipay flow for an AliPayActivity on the main thread. A message with what 3 carries the
 * server's order JSON, which is turned into an order string, signed and handed to AliPayRunnable
 * on a new thread. That runnable posts the SDK's answer back to the activity's handler as what 1.
 * Status 9000 marks the current child as paid, sets the PAY_SUCCESS result and finishes the
 * activity; 8000 means the result is still being confirmed; anything else is reported as a
 * failure.
 */
package com.lanreren.weitongnian;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanreren.weitongnian.javabean.OrderData;
import com.lanreren.weitongnian.javabean.PayResult;
import com.lanreren.weitongnian.util.Cantent;
import com.google.gson.Gson;
import com.zhaojin.utils.LogUtils;

import java.net.URLEncoder;

class AliPayHandler extends Handler {

	final AliPayActivity activity;

	AliPayHandler(AliPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.payButton.setEnabled(true);
			String res = (String) msg.obj;
			Gson g = new Gson();
			OrderData orderdata = g.fromJson(res, OrderData.class);
			String payInfo = activity.buildOrderInfo(orderdata);
			// The signature covers payInfo alone, before the sign and sign type fields are
			// appended.
			String sign = activity.signOrder(payInfo);
			try {
				// 仅需对sign 做URL编码
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Gives payInfo&sign="<encoded sign>"&<sign type>. If encoding throws, the unencoded
			// signature is used.
			String orderInfo = payInfo + "&" + "sign=\"" + sign + "\"&"
					+ activity.getSignType();
			final String finalPayInfo = orderInfo; // 完整的符合支付宝参数规范的订单信息
			Runnable payRunnable = new AliPayRunnable(this, finalPayInfo);

			// 在后台线程中调用支付
			Thread payThread = new Thread(payRunnable);
			payThread.start();
			break;
		case 1:
			PayResult payResult = new PayResult((String) msg.obj);
			String resultInfo = payResult.getResult();
			
			LogUtils.e("resultinfo", resultInfo);

			String resultStatus = payResult.getResultStatus();
			LogUtils.e("resultstatus", resultStatus);
			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(activity, "支付成功",Toast.LENGTH_SHORT).show();
				// Sets appState to 1 on the child at the user's current position.
				MainActivity.currentUser.getProfile().getChildList()
				.get(MainActivity.currentUser.getCurrentPosition()).setAppState(1);
				activity.setResult(Cantent.PAY_SUCCESS);
				activity.finish();
			} else {
				// “8000”代表还在等待支付结果确认
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					// 支付未完成, 服务保持未开通
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 2:
			Toast.makeText(activity, "检查结果为：" + msg.obj,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
