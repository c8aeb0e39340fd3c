/*
 * Delete button handler: opens the adapter's delete confirmation for the captured row position.
 */
package com.lanreren.weitongnian.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class DeleteClickListener2 implements OnClickListener {
	final ClassGroupAdapter adapter;
	final int position;

	DeleteClickListener2(ClassGroupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.showDeleteDialog(position);
	}
}
