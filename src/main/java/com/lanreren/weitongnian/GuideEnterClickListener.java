/*
 * Click handler for the last guide page that opens RegisterLoginSelectActivity and finishes the
 * guide activity.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.view.View;

class GuideEnterClickListener implements View.OnClickListener {
	final GuideViewFactory owner;

	GuideEnterClickListener(GuideViewFactory owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, RegisterLoginSelectActivity.class);
		owner.activity.startActivity(intent);
		// Finishing removes the guide from the back stack, so Back does not return to it.
		owner.activity.finish();

	}

}
