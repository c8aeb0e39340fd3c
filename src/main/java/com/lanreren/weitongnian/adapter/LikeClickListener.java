/*
 * Toggles the current user's like on a class circle post and updates the local data before calling
 * the adapter's toggleLike. A post still marked temp only shows a "still publishing" toast.
 * Otherwise an analytics event tagged with the school and class names is logged. The liked flag,
 * the liker list and the count then change together, and the list is redrawn.
 */
package com.lanreren.weitongnian.adapter;

import android.view.View;
import android.widget.Toast;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.ClassGroupData;

import java.util.HashMap;

class LikeClickListener implements android.view.View.OnClickListener {

	final ClassGroupAdapter adapter;
	final int position;

	LikeClickListener(ClassGroupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.classGroups.get(position).isTemp()) {
			Toast.makeText(adapter.context, "正在发布中,请稍后" , Toast.LENGTH_SHORT).show();
		} else {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("schoolName", MainActivity.currentUser.getSchoolName());
			data.put("className", MainActivity.currentUser.getClassName());
			// Logged for both liking and unliking, and only for posts that are not temp.
			com.umeng.analytics.MobclickAgent.onEvent(adapter.context, "class_circle_click_like", data);

			// A flag of 0 means not liked, so this branch adds the like: the flag becomes 1, an
			// entry with the user's nickname and uid is appended, and the count rises by one.
			if (adapter.classGroups.get(position).getIsLiker() == 0) {
				adapter.classGroups.get(position).setIsLiker(1);
				ClassGroupData.Liker liker = new ClassGroupData.Liker();
				liker.setNickName(MainActivity.currentUser.getNickName());
				liker.setUid(MainActivity.currentUser.getUid());
				adapter.classGroups.get(position).getLikerList().add(liker);
				adapter.classGroups.get(position).setLikerNum(
						adapter.classGroups.get(position).getLikerNum() + 1);

			} else {
				adapter.classGroups.get(position).setIsLiker(0);

				// Removes the entries whose uid equals the current user's uid.
				for (int i = 0; i < adapter.classGroups.get(position)
						.getLikerList().size(); i++) {
					if (adapter.classGroups.get(position).getLikerList().get(i)
							.getUid().equals(MainActivity.currentUser.getUid())) {
						adapter.classGroups.get(position).getLikerList()
								.remove(adapter.classGroups.get(position).getLikerList().get(i));
					}
				}

				
				adapter.classGroups.get(position).setLikerNum(
						adapter.classGroups.get(position).getLikerNum() - 1);
			}

			// Redraws from the local data first; toggleLike(position) then runs with the flag
			// already switched.
			adapter.notifyDataSetChanged();
			adapter.toggleLike(position);
		}
	}

}
