/*
 * Shows VideoDetailActivity's help popup. Each click inflates a fresh popup layout, wires its
 * feedback and hotline buttons to listeners that share this object, dims the activity window and
 * stores the new PopupWindow in activity.popupWindow, where those listeners can dismiss it.
 */
package com.lanreren.weitongnian;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tianwan.app.weitongnian.R;

class HelpPopupClickListener implements View.OnClickListener {
    final VideoDetailActivity activity;

    HelpPopupClickListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        View contentView = View.inflate(activity, R.layout.video_detail_dialog, null);
        contentView.findViewById(R.id.feed_back).setOnClickListener(new FeedbackClickListener(this));
        contentView.findViewById(R.id.hot_line).setOnClickListener(new HotlineClickListener(this));
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The window stays at 0.4 alpha until PopupDismissListener sets it back to 1.
        lp.alpha = 0.4F;
        activity.getWindow().setAttributes(lp);
        activity.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.popupWindow.setBackgroundDrawable(new ColorDrawable());
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.setAnimationStyle(R.style.downDialogstyle);
        // The popup spans the full width and is anchored at the bottom of the fragment_layout
        // view.
        activity.popupWindow.showAtLocation((View) activity.findViewById(R.id.fragment_layout), Gravity.BOTTOM, 0, 0);
        activity.popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }
}
