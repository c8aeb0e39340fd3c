/*
 * Send-code button handler for VerificationActivity: each click logs the tap and asks the activity
 * to request an SMS verification code.
 */
package com.lanreren.weitongnian;

import android.view.View;

import com.zhaojin.utils.LogUtils;

class SendCodeClickListener implements View.OnClickListener {
    final VerificationActivity activity;

    SendCodeClickListener(VerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LogUtils.e("发送","验证码");
        activity.requestSmsCode();
    }
}
