/*
 * Opens PlayVideoActivity with the post's video as the "url" extra. A post still marked temp only
 * shows a "still publishing" toast.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lanreren.weitongnian.PlayVideoActivity;

class PlayVideoClickListener implements android.view.View.OnClickListener {
	
	final ClassGroupAdapter adapter;
	final int position;
	
	PlayVideoClickListener(ClassGroupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		
		if (adapter.classGroups.get(position).isTemp()) {
			Toast.makeText(adapter.context, "正在发布中,请稍后" , Toast.LENGTH_SHORT).show();
		}
		else {
			// Starts the activity from the adapter's context.
			Intent intent = new Intent(adapter.context, PlayVideoActivity.class);
			
			intent.putExtra("url", adapter.classGroups.get(position).getVideo());
            adapter.context.startActivity(intent);
		}
	}

}
