/*
 * Menu of campus features in which each tapped row opens its own activity and the notebook row
 * carries an unread badge. onCreate sets up the toolbar and reads the HomeData extra. bindClicks
 * then sets the badge and registers this activity for six rows. onClick dispatches on the view id,
 * and the notebook row clears its badge before it opens.
 */
package com.lanreren.weitongnian;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lanreren.weitongnian.javabean.HomeData;
import com.tianwan.app.weitongnian.R;

public class MoreActivity extends BaseActivity2 implements View.OnClickListener  {
	
	private HomeData home;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		// toolbar is not declared here; it is the field inherited from BaseActivity2.
		toolbar = (Toolbar) findViewById(R.id.include);
        toolbar.setTitle("校园信息");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.last);
        setSupportActionBar(toolbar);
        initToolbarBack();
		// HomeData comes in the "data" extra; it is null while the home page is still loading.
		home=(HomeData) getIntent().getSerializableExtra("data");
		bindClicks();
	}
	public void bindClicks() {
		// The badge shows only when home exists and its book count is nonzero; a count of 3 gives
		// VISIBLE, while a count of 0 or a null home gives GONE.
		findViewById(R.id.more_item_book_read).setVisibility(home == null || home.getBook() == 0 ? View.GONE: View.VISIBLE);
		
		findViewById(R.id.more_item_book).setOnClickListener(this);
		findViewById(R.id.more_item_course).setOnClickListener(this);
		findViewById(R.id.more_item_maillist).setOnClickListener(this);
		findViewById(R.id.more_item_food).setOnClickListener(this);
		findViewById(R.id.more_item_school_info).setOnClickListener(this);
		findViewById(R.id.more_item_school_dynamic).setOnClickListener(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_item_course:
			Intent courseIntent = new Intent(this,CoursesActivity.class);
			startActivity(courseIntent);
			break;
		case R.id.more_item_food:
			Intent dietIntent = new Intent(this,DietActivity.class);
			startActivity(dietIntent);
			break;

		case R.id.more_item_maillist:
			Intent contactIntent = new Intent(this,ContactActivity.class);
			startActivity(contactIntent);
			break;
		case R.id.more_item_school_dynamic:
			Intent trendsIntent = new Intent(this,TrendsActivity.class);
			startActivity(trendsIntent);
			break;
		case R.id.more_item_school_info:
			Intent schoolInfoIntent = new Intent(this,AboutSchoolActivity.class);
			startActivity(schoolInfoIntent);
			break;
		case R.id.more_item_book:
			// Clearing happens before the notebook opens, so the badge is already gone when the
			// user comes back.
			clearBookBadge();
			// A teacher has no child of his own: his notebook starts from the class's children.
			Intent bookIntent = new Intent(this, MainActivity.currentUser.getType() == 2 ? ChildListActivity.class : BookInfoActivity.class);
			startActivity(bookIntent);
			break;
		}
	}
	/**
	 * The count is zeroed only in this activity's HomeData copy; the same visibility rule as in
	 * bindClicks then always hides the badge, and with a null home nothing changes.
	 */
	public void clearBookBadge() {
		if (home != null) {
			home.setBook(0);
			findViewById(R.id.more_item_book_read)
					.setVisibility(home.getBook() == 0 ? View.GONE
							: View.VISIBLE);
		}
	}
}
