/*
 * Handles a row's view button by opening BookInfoActivity with that row's contact as the "data"
 * extra and marking that row as selected.
 */
package com.lanreren.weitongnian.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanreren.weitongnian.BookInfoActivity;

class BookInfoClickListener implements View.OnClickListener {
	final BookTeacherContactAdapter adapter;
	final int position;

	BookInfoClickListener(BookTeacherContactAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), BookInfoActivity.class);
		intent.putExtra("data", adapter.contacts.get(position));
		// The selection is stored before launch. adapter.context must be an Activity for the cast,
		// and request code 2 separates this result from NewBookClickListener's code 1.
		adapter.setSelectedPosition(position);
		((Activity) adapter.context).startActivityForResult(intent, 2);
	}
}
