/*
 * Completes a login from VerificationActivity. A success response is parsed into a ParentUser,
 * applied through MainActivity.restoreCurrentChild and reported as a "login" analytics event, and
 * the entered credentials are saved before MainActivity starts and this activity finishes. A ret 0
 * response only dismisses the progress dialog.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.content.Intent;

import com.lanreren.weitongnian.javabean.ParentUser;
import com.lanreren.weitongnian.util.DialogUtil;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.SaveDate;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.zhaojin.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONObject;

class LoginSuccessListener2 extends VolleyListerner {
    final VerificationActivity activity;

    LoginSuccessListener2(VerificationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject json)
    {
        DialogUtil.dismissDialog(activity.progressDialog);
        activity.setResult(1);
        LogUtils.e("submit", "登录");
        ParentUser parentUser = JsonUtils.objectFromJson(json.toString(), ParentUser.class);
        MainActivity.restoreCurrentChild(parentUser, SaveDate.getInstence(activity));
        HashMap<String, String> map = new HashMap<>();
        // MainActivity.currentUser is read only after restoreCurrentChild has run, so the event
        // carries the school and class names from the state that call leaves.
        map.put("schoolName", MainActivity.currentUser.getSchoolName());
        map.put("className", MainActivity.currentUser.getClassName());
        com.umeng.analytics.MobclickAgent.onEvent(activity, "login", map);
        SaveDate.getInstence(activity).setUid(activity.userName);
        SaveDate.getInstence(activity).setPwd(activity.password);
        Intent intent = new Intent(activity, MainActivity.class);
        // MainActivity is started before finish(), so the verification screen leaves the back
        // stack once the main screen is up.
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onRet_0(JSONObject json)
    {
        DialogUtil.dismissDialog(activity.progressDialog);
    }
}
