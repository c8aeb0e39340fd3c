/*
 * Handles a contact row's view button by passing the row's contact as the "data" extra to
 * EntranceListActivity and marking the row selected before launching it.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanreren.weitongnian.EntranceListActivity;

class EntranceContactClickListener implements View.OnClickListener {
    final ContactListAdapter adapter;
    final int position;

    EntranceContactClickListener(ContactListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), EntranceListActivity.class);
        intent.putExtra("data", adapter.contacts.get(position));
        // The adapter's context must be an Activity for this cast, and request code 2 identifies
        // the result when it comes back.
        adapter.setSelectedPosition(position);
        ((Activity) adapter.context).startActivityForResult(intent, 2);
    }
}
