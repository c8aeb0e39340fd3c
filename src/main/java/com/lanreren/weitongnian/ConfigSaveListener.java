/*
 * On a successful save reply, copies the URI of the activity's uploaded image into the current
 * user and shows a success toast. The loading dialog is handed to the base listener.
 */
package com.lanreren.weitongnian;

import android.content.Context;
import android.widget.Toast;

import com.lanreren.weitongnian.util.VolleyListerner;
import com.lanreren.weitongnian.view.LoadingDialog;

import org.json.JSONObject;

class ConfigSaveListener extends VolleyListerner{
    final ConfigActivity activity;

    ConfigSaveListener(ConfigActivity activity, Context context, LoadingDialog progressDialog) {
    	super(context, progressDialog);
        this.activity = activity;
    }

    @Override
    public void onSucess(JSONObject response) {
        // Needs uploadedImage to be set already, as AvatarUploadCallback does before calling
        // submitAvatar; if it is null, this throws.
        MainActivity.currentUser.setHeadUri(activity.uploadedImage.getUri());
        Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onToken_out(JSONObject response) {
        this.activity.handleTokenOut();
    }
}
