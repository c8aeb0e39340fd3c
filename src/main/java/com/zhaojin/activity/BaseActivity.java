package com.zhaojin.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the plain (non-toolbar) screens: title text and the layouts' android:onClick="backClick".
 */
public class BaseActivity extends Activity {

    /**
     * Called by name from the layouts' android:onClick, so it must stay public and take one View.
     */
    public void setTitle(int textViewId, String text) {
        ((TextView) findViewById(textViewId)).setText(text);
    }

    /**
     * Layouts name this in android:onClick="backClick", so the name, public access and single View
     * parameter must stay.
     */
    public void backClick(View view) {
        finish();
    }
}
