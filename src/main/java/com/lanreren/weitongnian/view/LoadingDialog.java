/*
 * Centred loading dialog built through create, which replaces the single static instance with a
 * dialog using the CustomProgressDialog1 style and the customprogressdialog layout. The frame
 * animation on loadingImageView starts once the window gains focus. setMessage writes into the
 * text view of whichever dialog create built last.
 */
package com.lanreren.weitongnian.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.tianwan.app.weitongnian.R;

/**
 * 加载数据的动画
 *
 */
public class LoadingDialog extends Dialog {

    private static LoadingDialog instance = null;
    private Context context = null;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);

    }

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public static LoadingDialog create(Context context) {
        instance = new LoadingDialog(context, R.style.CustomProgressDialog1);
        instance.setContentView(R.layout.customprogressdialog);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;

        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This works on the static instance, so the animation started is that of the most recently
        // created dialog.
        if (instance != null) {
            ImageView imageView = (ImageView) instance
                    .findViewById(R.id.loadingImageView);
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView
                    .getBackground();
            animationDrawable.start();
        }
    }

    public LoadingDialog withTitle(String title) {
        return instance;
    }

    public LoadingDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);

        // If the message view is not found, the text is dropped and the dialog is still returned.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return instance;
    }
}
