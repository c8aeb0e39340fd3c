/*
 * Splits an Alipay result string on ";" and keeps the text inside the braces of the resultStatus
 * and result parts. Other parts, such as memo, are ignored.
 */
package com.lanreren.weitongnian.javabean;

import android.text.TextUtils;

/**
 * The Alipay SDK result string, e.g. resultStatus={9000};memo={};result={...}.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // For null or empty input, both fields stay null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String param : rawResult.split(";")) {
            // resultStatus must be tested first because it also starts with "result". If the order
            // were reversed, the status text would be stored in result.
            if (param.startsWith("resultStatus")) {
                resultStatus = getValue(param, "resultStatus");
            } else if (param.startsWith("result")) {
                result = getValue(param, "result");
            }
        }
    }

    /**
     * Takes the text between the first "key={" and the last "}", so resultStatus={9000} gives
     * 9000. A part with no "}" makes substring throw StringIndexOutOfBoundsException.
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
