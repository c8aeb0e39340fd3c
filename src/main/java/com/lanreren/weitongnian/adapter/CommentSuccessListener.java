/*
 * Success callback of sendComment: appends a local copy of the new comment to the post, as type 1
 * from the current user, so the row updates without reloading the list.
 */
package com.lanreren.weitongnian.adapter;

import android.content.Context;

import com.lanreren.weitongnian.MainActivity;
import com.lanreren.weitongnian.javabean.ClassGroupData.Comment;
import com.lanreren.weitongnian.util.VolleyListerner;

import org.json.JSONObject;

class CommentSuccessListener extends VolleyListerner {
	final ClassGroupAdapter adapter;
	final String content;
	final int position;

	CommentSuccessListener(ClassGroupAdapter adapter, Context context, String content, int position) {
		super(context);
		this.adapter = adapter;
		this.content = content;
		this.position = position;
	}

	@Override
	public void onSucess(JSONObject json) {
		// 评论数据模型中
		Comment comment = new Comment();
		comment.setSenderName(MainActivity.currentUser.getNickName());
		comment.setContent(content);
		comment.setType(1);
		comment.setSenderUid(MainActivity.currentUser.getUid());
		// position is the index captured when the dialog opened, so this relies on classGroups
		// keeping the same order until the reply.
		adapter.classGroups.get(position).getComment().add(comment);
		adapter.classGroups.get(position).setCommentNum(adapter.classGroups.get(position).getCommentNum() + 1);
		// Dropping the cached view makes loadComments rebuild it with the new entry when
		// notifyDataSetChanged reruns getView.
		adapter.classGroups.get(position).setCommentView(null);
		adapter.notifyDataSetChanged();

	}

}
