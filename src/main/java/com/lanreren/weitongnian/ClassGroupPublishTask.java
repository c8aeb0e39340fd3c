/*
 * A TimerTask on the activity's mTimer that ends a class-group publish on the local side. If the
 * activity still says uploading, it builds a temporary ClassGroupData from the typed text, the
 * current user and the picked images. It returns that data to the caller with result code 2. In
 * either case it then finishes the activity and cancels the timer.
 */
package com.lanreren.weitongnian;

import android.content.Intent;

import com.lanreren.weitongnian.javabean.ClassGroupData;
import com.lanreren.weitongnian.util.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimerTask;

class ClassGroupPublishTask extends TimerTask {

    final NewClassGroupActivity activity;

    @Override
    public void run() {
        // 发送结束，消除等待对话框
        DialogUtil.dismissDialog(activity.progressDialog);

        // The publish listeners in this package clear uploading, so this branch runs only while
        // none of them has handled a reply; the caller then gets a placeholder post marked
        // temporary.
        if (activity.uploading) {
            ClassGroupData newData = new ClassGroupData();
            newData.setTaskId(activity.taskId);
            newData.setLikerList(new ArrayList<>());
            newData.setComment(new ArrayList());
            newData.setCommentNum(0);
            newData.setContent(activity.contentInput.getText().toString());
            newData.setHeadUri(MainActivity.currentUser.getHeadUri());
            newData.setImageList(activity.buildImageList());
            newData.setIsLiker(0);
            newData.setLikerNum(0);
            newData.setSenderUid(MainActivity.currentUser.getUid());
            newData.setSenderName(MainActivity.currentUser.getNickName());
            newData.setSendTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .format(new Date()));
            // 标记为本地临时数据
            newData.setTemp(true);
            // The post type comes from the picked media: no items give 3, exactly one video gives
            // 1, and anything else gives 2. For example, one image gives 2, and so do two videos.
            if (NewClassGroupActivity.selectedImages.size() == 0) {
                newData.setType(3);
            } else if (NewClassGroupActivity.selectedImages.size() == 1
                    && NewClassGroupActivity.selectedImages.get(0).isVideo()) {
                newData.setType(1);
            } else {
                newData.setType(2);
            }
            Intent intent = new Intent();
            intent.putExtra("data", newData);
            activity.setResult(2, intent);
        }

        if (activity.progressDialog != null
                && activity.progressDialog.isShowing()) {
            DialogUtil.dismissDialog(activity.progressDialog);
        }
        // Timer.cancel stops any later runs of this task without interrupting the run in progress,
        // so the steps above still finish.
        activity.finish();
        // 发送结束，不再需要这个Timer
        activity.mTimer.cancel();
    }

    ClassGroupPublishTask(final NewClassGroupActivity activity) {
        this.activity = activity;
    }
}
