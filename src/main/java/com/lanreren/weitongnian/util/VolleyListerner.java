/*
 * Volley JSON listener that dismisses the loading dialog and branches on the integer "ret". For 2
 * it toasts the server's "msg", and for 3 it toasts ErrorCode's text for 3; both then call
 * onRet_0. 4 calls onToken_out, 5 calls onVerify, and any other value calls onSucess. All hooks
 * are empty for subclasses to override.
 */
package com.lanreren.weitongnian.util;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.zhaojin.utils.LogUtils;

import org.json.JSONObject;

public class VolleyListerner implements Response.Listener<JSONObject> {
    Context context;
    LoadingDialog dialog;

    public VolleyListerner(Context context) {
        this.context = context;
    }

    public VolleyListerner(Context context, LoadingDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        LogUtils.e("JSONObject", jsonObject.toString());
        DialogUtil.dismissDialog(dialog);
        // A missing or non-integer "ret", or a missing "msg" for ret 2, throws here and ends in
        // the generic toast. Exceptions thrown by subclass hooks are caught the same way.
        try {
            if (jsonObject.getInt("ret") == 2) {
                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                onRet_0(jsonObject);
            } else if (jsonObject.getInt("ret") == 3) {
                Toast.makeText(context, ErrorCode.getString(jsonObject.getInt("ret")), Toast.LENGTH_SHORT).show();
                onRet_0(jsonObject);
            } else if (jsonObject.getInt("ret") == 4) {
                onToken_out(jsonObject);
            } else if (jsonObject.getInt("ret") == 5)
                onVerify(jsonObject);
            else
                onSucess(jsonObject);
        } catch (Exception e) {
            LogUtils.e("e", e.toString());
            e.printStackTrace();
            Toast.makeText(context, "请求出错", Toast.LENGTH_SHORT).show();
        }
    }

    public void onSucess(JSONObject jsonObject) {
    }

    public void onRet_0(JSONObject jsonObject) {

    }

    public void onToken_out(JSONObject jsonObject) {
    }

    public void onVerify(JSONObject jsonObject) {

    }
}
