/*
 * Full-width, content-height popup that inflates sign_popwindow, takes focus and resizes for the
 * soft keyboard. It closes through SignPopupTouchListener when the area above its pop_layout is
 * pressed.
 */
package com.lanreren.weitongnian.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tianwan.app.weitongnian.R;

public class SignPopupWindow extends PopupWindow {

    View contentView;

    public SignPopupWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.sign_popwindow, null);
        setContentView(contentView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        // A ColorDrawable with no colour set is transparent, so the window itself adds no visible
        // background.
        ColorDrawable drawable = new ColorDrawable();
        setBackgroundDrawable(drawable);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        contentView.setOnTouchListener(new SignPopupTouchListener(this));
    }

    /**
     * Returns the inflated root view, the same view whose pop_layout the touch listener measures.
     */
    public View getPopupLayout() {
        return contentView;
    }
}
