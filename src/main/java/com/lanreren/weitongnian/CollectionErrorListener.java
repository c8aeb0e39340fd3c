/*
 * Volley error listener for the collection web view screen. Its onError override has an empty
 * body, so errors passed to that method cause no action here.
 */
package com.lanreren.weitongnian;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.util.VolleyErrorListoner;

class CollectionErrorListener extends VolleyErrorListoner
{
    final CollectionWebviewActivity activity;

    CollectionErrorListener(CollectionWebviewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
    }
}
