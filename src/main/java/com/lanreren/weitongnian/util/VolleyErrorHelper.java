package com.lanreren.weitongnian.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class VolleyErrorHelper {

    /**
     * The message to show for a failed request; null when the error is of no known kind.
     */
    public static String getMessage(VolleyError error, Context context) {
        // Checks run top to bottom, and the first type that matches decides the message.
        if (error instanceof TimeoutError) {
            return "连接超时,请稍后重试";
        } else if (error instanceof NetworkError) {
            return "网络连接失败,请检查网络";
        } else if (error instanceof ServerError || error instanceof AuthFailureError) {
            return "服务器繁忙,请稍后重试";
        } else if (error instanceof ParseError) {
            return "数据解析错误";
        }
        // Callers must handle null, e.g. for a plain VolleyError or a null error.
        return null;
    }
}
