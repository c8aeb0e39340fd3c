/*
 * Shows a payment order for the current user's child and class and starts a payment for it.
 * onCreate requests the order, which AliPayOrderListener receives, and starts a background account
 * check. A tap runs AliPayOrderThread, which uses buildOrderInfo, signOrder and getSignType for
 * the signed order string; AliPayHandler receives the background messages.
 */
package com.lanreren.weitongnian;

import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lanreren.weitongnian.javabean.OrderData;
import com.lanreren.weitongnian.util.UrlUtils;
import com.lanreren.weitongnian.util.VolleyErrorListoner;
import com.tianwan.app.weitongnian.R;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 开通视频服务 (支付宝): 显示订单, 支付成功后返回 Cantent.PAY_SUCCESS
 */
public class AliPayActivity extends BaseActivity2 implements View.OnClickListener {
	// 商户PID, 收款账号和商户私钥 (PKCS8) 由商户填写
	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";
	private static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";

	/**
	 * Created with the activity on the main thread, so work posted from the check task and the
	 * order thread can reach the views through it.
	 */
	Handler handler = new AliPayHandler(this);
	Button payButton;
	TextView describe, productPrice, productSubject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ali_pay);
		setTextById(R.id.title, "开通服务");
		productSubject = (TextView) findViewById(R.id.ali_pay_subject);
		describe = (TextView) findViewById(R.id.ali_pay_describe);
		productPrice = (TextView) findViewById(R.id.ali_pay_price);
		payButton = (Button) findViewById(R.id.ali_pay_button);
		payButton.setOnClickListener(this);
		MainActivity.requestQueue.add(new JsonObjectRequest(UrlUtils.getHttpUrl("/pay/get_order",
				new String[] { "uid", "token", "unitId", "classId", "termCode", "childId" },
				new String[] { MainActivity.currentUser.getUid(), MainActivity.currentUser.getToken(),
						MainActivity.currentUser.getUnitId(), MainActivity.currentUser.getClassId(),
						MainActivity.currentUser.getTermCode(), MainActivity.currentUser.getChildId() }),
				null, new AliPayOrderListener(this, this), new VolleyErrorListoner(this)));
		// 检查是否存在支付宝账户 (what 2)
		new Thread(new AliPayAccountCheckTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		// 取订单 (what 3), 签名后调起支付 (what 1)
		payButton.setEnabled(false);
		// Runs off the main thread; the button was disabled just before, so repeated taps cannot
		// start parallel order threads.
		new AliPayOrderThread(this).start();
	}

	String buildOrderInfo(OrderData order) {
		// Builds key="value" pairs joined by &, with the order's id, subject, body, price and
		// notify URL set between fixed partner, seller and service fields; values go in as
		// OrderData returns them, without escaping.
		return "partner=\"" + PARTNER + "\"&seller_id=\"" + SELLER + "\"&out_trade_no=\"" + order.getOrderId()
				+ "\"&subject=\"" + order.getSubjcet() + "\"&body=\"" + order.getBody() + "\"&total_fee=\""
				+ order.getPrice() + "\"&notify_url=\"" + order.getNotifyUrl()
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
	}

	/** RSA 签名; 私钥无效时返回 null */
	String signOrder(String content) {
		try {
			// RSA_PRIVATE must be a Base64 PKCS8 private key; a decode or key error lands in the
			// catch below.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec));
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps line breaks out of the Base64 signature so it fits in a one-line order
			// string.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, from key parsing to signing, yields null, which callers must check
			// before sending an order.
			return null;
		}
	}

	String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
