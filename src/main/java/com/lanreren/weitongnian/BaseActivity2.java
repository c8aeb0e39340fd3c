/*
 * Base activity that gives subclasses a toolbar back arrow, text setting by view id, bitmap
 * recycling on destroy and the expired-login flow. showLoginDialog wires both the dialog's confirm
 * button and its cancel to goToLogin, so either way the user lands on LoginActivity and the
 * current screen ends.
 */
package com.lanreren.weitongnian;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tianwan.app.weitongnian.R;
import com.zhaojin.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity2 extends AppCompatActivity{
    protected Toolbar toolbar;

    /**
     * Ids registered through addRecycleViewId; onDestroy looks each one up and passes it to
     * ImageUtils.rycleBitmap, duplicates included.
     */
    protected List<Integer> recycleViewIds=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setTextById(int id, String text){
        ((TextView)findViewById(id)).setText(text);
    }

    /**
     * Does nothing unless a subclass has assigned toolbar first, so call it after the toolbar is
     * set.
     */
    public void initToolbarBack(){
        if( toolbar != null ){
            toolbar.setNavigationOnClickListener(new BaseBackClickListener(this));
        }
    }

    public void backClick(View view){
        finish();
    }

    protected void addRecycleViewId(int id){
        recycleViewIds.add(id);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Runs after super.onDestroy and looks each view up by id again; the Umeng kill-process
        // call and System.gc then follow on every destroy of any subclass.
        for(int i=0;i< recycleViewIds.size();i++){
            ImageUtils.rycleBitmap(findViewById(recycleViewIds.get(i)));
        }
        com.umeng.analytics.MobclickAgent.onKillProcess(getApplicationContext());
        System.gc();
    }

    public void showLoginDialog(){
        final Dialog dialog=new Dialog(this,R.style.Transparent);
        View contentView=View.inflate(this, R.layout.activity_out_alertdialog, null);
        contentView.findViewById(R.id.alert_dialog_confirm).setOnClickListener(new BaseLoginClickListener(this));
        dialog.setContentView(contentView);
        dialog.setOnCancelListener(new BaseDialogCancelListener(this));
        dialog.show();
    }

    public void handleTokenOut(){
        showLoginDialog();
    }

    /**
     * Finishing after starting LoginActivity takes this screen off the back stack.
     */
    public void goToLogin(){
        startActivity(new Intent(this,LoginActivity.class));
        finish();
    }

}
