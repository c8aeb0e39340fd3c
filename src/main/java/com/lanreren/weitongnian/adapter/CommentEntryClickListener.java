/*
 * Click handler for the comment button, with the same isTemp check as the comment input. For a
 * published post it first records a class_circle_comment analytics event through MobclickAgent,
 * tagged with the current user's school and class names, then opens the comment dialog.
 */
package com.lanreren.weitongnian.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.lanreren.weitongnian.MainActivity;

import java.util.HashMap;

class CommentEntryClickListener implements OnClickListener {
	final ClassGroupAdapter adapter;
	final int position;

	CommentEntryClickListener(ClassGroupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {

		// 判断是否能操作评论
		if (!adapter.classGroups.get(position).isTemp()) {
			// The event is logged only when the dialog really opens, not for the wait toast.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("schoolName", MainActivity.currentUser.getSchoolName());
			map.put("className", MainActivity.currentUser.getClassName());
			com.umeng.analytics.MobclickAgent.onEvent(adapter.context, "class_circle_comment", map);
			adapter.showCommentDialog(position);
		} else {
			Toast.makeText(adapter.context, "正在发布中,请稍后", Toast.LENGTH_SHORT).show();
		}
	}
}
