// Stand-in for the Alipay SDK's PayTask: no payment service can be reached here, so a payment is never made and pay()
// answers unpaid (status 6002, connection error) in the SDK's result form resultStatus={..};memo={..};result={..}.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    static final String UNPAID = "resultStatus={6002};memo={支付服务无法连接};result={}";

    private static volatile String testResult;

    final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays the order: here it always answers unpaid, unless a test has set another answer. */
    public String pay(String orderInfo) {
        // Unlike the SDK, orderInfo is ignored and nothing is sent.
        String result = testResult;
        return result != null ? result : UNPAID;
    }

    /** No Alipay account can be found here. */
    public boolean checkAccountIfExist() {
        return false;
    }

    /** Test-only: the answer pay() gives from now on (null restores unpaid). Nothing in the app calls this. */
    public static void setResultForTest(String result) {
        testResult = result;
    }
}
