/*
 * Handles any Volley error from the login request. It opens RegisterLoginSelectActivity and
 * finishes the current activity, so the context must be an Activity.
 */
package com.lanreren.weitongnian.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.RegisterLoginSelectActivity;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

class LoginErrorListener extends VolleyErrorListoner {
  final VersionUpdater updater;

  LoginErrorListener(VersionUpdater updater, Context context) {
    super(context);
    this.updater = updater;
  }

  @Override
  public void onError(VolleyError error) {
    Intent intent = new Intent(((Activity) updater.context), RegisterLoginSelectActivity.class);
    ((Activity) updater.context).startActivity(intent);
    ((Activity) updater.context).finish();
  }
}
