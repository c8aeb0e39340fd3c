/*
 * Routes the three outcomes of the login request, as VolleyListerner dispatches them. onRet_0
 * sends the user back to the register/login choice screen. onSucess builds the user, records an
 * analytics event, saves the credentials and opens MainActivity. onVerify opens LoginActivity
 * pre-filled with the entered credentials. Each path finishes the current activity.
 */
package com.lanreren.weitongnian.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanreren.weitongnian.LoginActivity;
import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.RegisterLoginSelectActivity;
import com.lanreren.weitongnian.javabean.ParentUser;
import com.lanreren.weitongnian.util.JsonUtils;
import com.lanreren.weitongnian.util.SaveDate;
import com.lanreren.weitongnian.util.VolleyListerner;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

class LoginSuccessListener extends VolleyListerner {

  final VersionUpdater updater;
  final String userType;
  final String username;
  final String password;

  LoginSuccessListener(VersionUpdater updater, Context context, String userType,
      String username, String password) {
    super(context);
    this.updater = updater;
    this.userType = userType;
    this.username = username;
    this.password = password;
  }

  @Override
  public void onRet_0(JSONObject response) {
    // No credentials are saved on this path, so the choice screen starts fresh.
    Intent intent = new Intent(updater.context, RegisterLoginSelectActivity.class);
    updater.context.startActivity(intent);
    ((Activity) updater.context).finish();
  }

  @Override
  public void onSucess(JSONObject response) {
    // The whole response is mapped onto ParentUser. Its type comes from the role string, and a
    // non-numeric role makes Integer.valueOf throw.
    ParentUser user = JsonUtils.objectFromJson(response.toString(), ParentUser.class);
    user.setType(Integer.valueOf(userType));
    MainActivity.restoreCurrentChild(user, SaveDate.getInstence((Activity) updater.context));
    HashMap<String, String> map = new HashMap<String, String>();
    // MainActivity.currentUser is read here, after restoreCurrentChild has run on the line above.
    map.put("schoolName", MainActivity.currentUser.getSchoolName());
    map.put("className", MainActivity.currentUser.getClassName());
    // Sends a "login" event carrying the school and class names to the analytics library.
    MobclickAgent.onEvent(updater.context, "login", map);
    // Credentials are stored only after a successful login. RetryLoginTask and
    // CancelDialogListener read them back for the next automatic login.
    SaveDate.getInstence(((Activity) updater.context)).setUid(username);
    SaveDate.getInstence(((Activity) updater.context)).setPwd(password);
    SaveDate.getInstence(((Activity) updater.context)).setRole(userType);
    Intent intent = new Intent(((Activity) updater.context), MainActivity.class);
    ((Activity) updater.context).startActivity(intent);
    ((Activity) updater.context).finish();
  }

  @Override
  public void onVerify(JSONObject response) {
    Intent intent = new Intent(updater.context, LoginActivity.class);
    // The username and password the user entered travel as the "uname" and "pwd" extras.
    intent.putExtra("uname", username);
    intent.putExtra("pwd", password);
    updater.context.startActivity(intent);
    ((Activity) updater.context).finish();
  }
}
