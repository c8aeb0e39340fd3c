/*
 * Volley error listener that dismisses the optional loading dialog and toasts the message from
 * VolleyErrorHelper, or a fixed fallback when that message is blank. It then calls the onError
 * hook for subclasses.
 */
package com.lanreren.weitongnian.util;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanreren.weitongnian.view.LoadingDialog;
import com.zhaojin.utils.StringUtils;

public class VolleyErrorListoner implements Response.ErrorListener {
    Context context ;
    public VolleyErrorListoner(Context context) {
        this.context=context;
    }
   LoadingDialog dialog = null;
    public VolleyErrorListoner(Context context, LoadingDialog dialog) {
        this.context=context;
        this.dialog = dialog;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        DialogUtil.dismissDialog(dialog);
        // With a null context no toast is shown, but onError still runs.
        if (context != null){
            String msg =VolleyErrorHelper.getMessage(error,context);
            if (StringUtils.isNullOrBlanK(msg)) msg= "网络繁忙";
            Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
        }
         onError( error);
    }
    /**
     * Empty hook that subclasses override to react after the dialog and toast are handled.
     */
    public void onError(VolleyError error){

    }
}
