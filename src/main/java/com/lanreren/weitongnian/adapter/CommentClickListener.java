/*
 * Click handler for a row's comment input: a post still being published (isTemp) only gets a toast
 * asking to wait, any other post opens the adapter's comment dialog for the captured position.
 */
package com.lanreren.weitongnian.adapter;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

/**
 * 评论按钮点击事件
 */
class CommentClickListener implements OnClickListener {
	final ClassGroupAdapter adapter;
	final int position;

	CommentClickListener(ClassGroupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// 判断是否能操作评论
		if (adapter.classGroups.get(position).isTemp()) {
			Toast.makeText(adapter.context, "正在发布中,请稍后", Toast.LENGTH_SHORT).show();
		} else {
			adapter.showCommentDialog(position);
		}
	}
}
