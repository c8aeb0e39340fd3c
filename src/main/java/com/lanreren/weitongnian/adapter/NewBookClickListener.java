/*
 * Handles a row's publish button by opening NewBookActivity with that row's contact as the "data"
 * extra.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanreren.weitongnian.NewBookActivity;

class NewBookClickListener implements View.OnClickListener {
	final BookTeacherContactAdapter adapter;
	final int position;

	NewBookClickListener(BookTeacherContactAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), NewBookActivity.class);
		intent.putExtra("data", adapter.contacts.get(position));
		// The row is marked selected before launch, and request code 1 separates this result from
		// the view button's code 2.
		adapter.setSelectedPosition(position);
		((Activity) adapter.context).startActivityForResult(intent, 1);
	}
}
