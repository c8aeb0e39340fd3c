/*
 * Robolectric tests that drive the app's system-message and class-notice screens against a
 * StandInServer, whose state each test seeds, changes and then reads back to check what the app
 * sent. A test logs in through StandIn.main with a phone, a password and a role, then clicks
 * through the screens. Each screen that opens is taken with StandIn.next, or built from
 * StandIn.nextIntent when the test needs to control its lifecycle. Network work runs
 * asynchronously, so every check on loaded data goes through StandIn.waitFor. Results from child
 * screens are not delivered automatically; a test hands them to the list screen with
 * receiveResult, using the started intent it captured earlier.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.tianwan.app.weitongnian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.State;
import standin.StandInServer;

/** J11-J14: system messages, class notices (read, publish, edit, delete). */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    /**
     * A new server for each test, so notices added, edited or deleted in one test do not reach
     * another.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.fresh();
    }

    /** J11: drawer → system messages, load more by pulling up, a row opens the message. */
    @Test
    public void systemMessagesPageAndOpen() {
        // Holds the state's monitor, the same one notice() takes, while the ten messages are added
        // from the test thread.
        synchronized (server.getState()) {
            for (int i = 1; i <= 10; i++) {
                State.Message m = new State.Message();
                m.id = 200 + i;
                m.title = "消息" + i;
                m.content = "内容" + i;
                m.time = "2025-01-01 08:00:00";
                server.getState().messages.add(m);
            }
        }
        Activity main = StandIn.main("13800000001", "parent123", "1");
        main.findViewById(R.id.draw_item3).performClick();
        MessageActivity messages = (MessageActivity) StandIn.next();
        // The first page is only checked after the screen sets loaded, because the request
        // completes asynchronously.
        StandIn.waitFor(() -> messages.loaded);
        assertEquals(10, messages.messages.size());
        // Pulling up (true) asks for the next page; the server returns two more, so the count
        // grows from 10 to 12 and index 11 is the last message.
        StandIn.pull(messages.listView, true);
        StandIn.waitFor(() -> messages.messages.size() == 12);
        assertEquals("欢迎使用微童年", messages.messages.get(11).getTitle());

        ListView list = messages.listView.getRefreshableView();
        // Position 12 is one more than data index 11, the last loaded message; the text checked on
        // the next screen shows that this click opens that message.
        list.performItemClick(null, 12, 12);
        Activity info = StandIn.next();
        assertEquals(MessageInfoActivity.class, info.getClass());
        String text = StandIn.texts(info.getWindow().getDecorView());
        assertTrue(text, text.contains("欢迎使用微童年\n") && text.contains("在这里可以查看通知"));
        // Checks only the shape of the displayed time, so the date part may vary.
        assertTrue(text, text.matches("(?s).*\\d{4}-\\d\\d-\\d\\d 09:00\n.*"));
    }

    /** J12: home → class notices; an unread notice opens, is marked read, its image is viewed and saved. */
    @Test
    public void classNoticeReadAndImageSaved() {
        Activity main = StandIn.main("13800000001", "parent123", "1");
        main.findViewById(R.id.main_access1).performClick();
        NotificationParentActivity notices = (NotificationParentActivity) StandIn.next();
        StandIn.waitFor(() -> !notices.notifyList.isEmpty());
        String text = StandIn.texts(notices.getWindow().getDecorView());
        assertTrue(text, text.contains("家长会通知") && text.contains("来源: 校园通知") && !text.contains("手工材料准备"));

        // Read state 1 marks the notice at index 1 as unread; after it is opened, the same entry
        // is expected to be 0.
        assertEquals(1, notices.notifyList.get(1).getReadState());
        // The Volley thread count is recorded before the notice opens, so that after its screen is
        // destroyed the count can be compared against this baseline.
        long threads = StandIn.volleyThreads();
        notices.notifyListView.getRefreshableView().performItemClick(null, 2, 2);
        // Built through a controller instead of StandIn.next so the test can later pause, stop and
        // destroy this screen itself.
        ActivityController<NotifyInfoActivity> opened =
                Robolectric.buildActivity(NotifyInfoActivity.class, StandIn.nextIntent()).setup();
        Activity info = opened.get();
        text = StandIn.texts(info.getWindow().getDecorView());
        assertTrue(text, text.contains("家长会通知") && text.contains("来源: 小一班") && text.contains("召开家长会"));
        assertEquals(0, notices.notifyList.get(1).getReadState());
        // The server must record reader 1002 against notice 102, which confirms the read mark was
        // sent and not only changed locally.
        StandIn.waitFor(() -> notice(102).readBy.contains("1002"));

        info.findViewById(R.id.icon_imageView).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        // The viewer's image view (id 0) only holds a BitmapDrawable once the image has been
        // downloaded, so the save click waits for that.
        StandIn.waitFor(() -> viewer.findViewById(0) != null
                && ((ImageView) viewer.findViewById(0)).getDrawable() instanceof BitmapDrawable);
        viewer.findViewById(R.id.textView1).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片已保存至"));
        // The toast text after its fixed prefix is the saved file's path; a length above zero
        // shows the image bytes were written.
        assertTrue(new File(toast.substring("图片已保存至".length())).length() > 0);
        // left, the notice leaves no threads of its own behind
        opened.pause().stop().destroy();
        StandIn.waitFor(() -> StandIn.volleyThreads() == threads);
    }

    /** J13: a teacher publishes a notice with a photo; empty title or content is refused first. */
    @Test
    public void teacherPublishesNoticeWithPhoto() throws Exception {
        NotificationParentActivity notices = teacherNotices();
        notices.findViewById(R.id.new_notify).performClick();
        // The started intent is captured before StandIn.next takes the screen, so the publish
        // result can later be returned to the list with this same intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        NewNotificationActivity add = (NewNotificationActivity) StandIn.next();
        // Each click is made with one more field filled in, so the title check fires first and the
        // content check second.
        add.findViewById(R.id.new_notify).performClick();
        assertEquals("必须输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.editText_title)).setText("秋游通知");
        add.findViewById(R.id.new_notify).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.editText_content)).setText("周五上午去公园秋游");

        add.findViewById(R.id.add_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photograph).performClick();
        // The camera request carries its target file in the "output" extra; because no camera
        // runs, the test writes a real 40×30 JPEG to that path before reporting RESULT_OK.
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) camera.getParcelableExtra("output")).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        add.findViewById(R.id.new_notify).performClick();
        StandIn.waitFor(add::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // findFirst().get() throws if no notice with this title reached the server, which fails
        // the test.
        State.Notice made = server.getState().notices.stream().filter(n -> n.title.equals("秋游通知")).findFirst().get();
        assertEquals("周五上午去公园秋游", made.content);
        assertEquals("301", made.classId);
        // The notice's img must equal the path of the newest upload, which shows the photo was
        // uploaded and its path used in the publish request.
        assertEquals(server.getState().uploads.get(server.getState().uploads.size() - 1).path, made.img);

        shadowOf(notices).receiveResult(started, shadowOf(add).getResultCode(), null);
        // The list held three notices; after the result is delivered it reloads to four, with the
        // new notice first.
        StandIn.waitFor(() -> notices.notifyList.size() == 4);
        assertEquals("秋游通知", notices.notifyList.get(0).getTitle());
    }

    /** J13: the notice screen is recreated while the camera is in front; the photo it took still comes back. */
    @Test
    public void photoTakenWhileTheNoticeScreenWasRecreated() throws Exception {
        teacherNotices().findViewById(R.id.new_notify).performClick();
        ActivityController<NewNotificationActivity> add =
                Robolectric.buildActivity(NewNotificationActivity.class, StandIn.nextIntent()).setup();
        add.get().findViewById(R.id.add_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photograph).performClick();
        Intent camera = shadowOf(add.get()).getNextStartedActivityForResult().intent;
        // The screen is recreated while the camera request is still open; the result is then
        // delivered to the new instance, which must still resolve it to the same photo path.
        add.recreate();
        File photo = new File(((Uri) camera.getParcelableExtra("output")).getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add.get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo.getPath(), add.get().selectedImages.get(0).getUri());
    }

    /** J14: a teacher's class notice menu: edit (title, image removed) and delete; school notices have no menu. */
    @Test
    public void teacherEditsAndDeletesNotice() {
        NotificationParentActivity notices = teacherNotices();
        // A school notice row keeps its menu icon GONE, so only class notices offer edit and
        // delete.
        assertEquals(View.GONE, row(notices, "元旦放假通知").findViewById(R.id.imageView2).getVisibility());
        row(notices, "家长会通知").findViewById(R.id.imageView2).performClick();
        // In this row menu the photograph button opens the edit screen, and the gallery button
        // (used further down) deletes the notice.
        ShadowDialog.getLatestDialog().findViewById(R.id.photograph).performClick();
        Intent started = shadowOf(notices).peekNextStartedActivityForResult().intent;
        EditNotificationActivity edit = (EditNotificationActivity) StandIn.next();
        String text = StandIn.texts(edit.getWindow().getDecorView());
        assertTrue(text, text.contains("编辑通知") && text.contains("紧急") && text.contains("家长会通知"));
        ((EditText) edit.findViewById(R.id.editText_title)).setText("家长会改期");
        edit.findViewById(R.id.add_image).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        // Clicking the pager's selector removes the shown image; the wait confirms the edit
        // screen's image list is empty before saving.
        viewer.findViewById(R.id.image_pager_selector).performClick();
        viewer.dismiss();
        StandIn.waitFor(() -> edit.images.isEmpty());
        edit.findViewById(R.id.new_notify).performClick();
        StandIn.waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("家长会改期", notice(102).title);
        // With its image removed, the notice is saved with an empty img.
        assertEquals("", notice(102).img);

        shadowOf(notices).receiveResult(started, shadowOf(edit).getResultCode(), null);
        StandIn.waitFor(() -> notices.notifyList.get(1).getTitle().equals("家长会改期"));
        row(notices, "本周主题活动").findViewById(R.id.imageView2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        // The row disappears from the list as soon as delete is chosen (3 to 2), before the
        // server's removal is confirmed by the wait that follows.
        assertEquals(2, notices.notifyList.size());
        StandIn.waitFor(() -> notice(103) == null);
    }

    /** ret 2 (the notice was deleted meanwhile) keeps the edit open with the server's message; ret 4 asks to log in again. */
    @Test
    public void noticeErrorPaths() {
        NotificationParentActivity notices = teacherNotices();
        row(notices, "本周主题活动").findViewById(R.id.imageView2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photograph).performClick();
        EditNotificationActivity edit = (EditNotificationActivity) StandIn.next();
        synchronized (server.getState()) {
            // Deleting notice 103 on the server while the edit screen is open makes the save fail
            // with the server's message, and the edit screen must stay open.
            server.getState().notices.remove(notice(103));
        }
        edit.findViewById(R.id.new_notify).performClick();
        StandIn.waitFor(() -> "通知不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        // Expiring this token makes the next list refresh fail with the expired-login case, which
        // must show a dialog asking the user to log in again.
        server.getState().expireToken("1001");
        // false pulls down to refresh from the top, unlike the load-more pull in the message test.
        StandIn.pull(notices.notifyListView, false);
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && StandIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的登录已过期"));
    }

    /** 我的消息 (NewsActivity, which nothing in the app starts; opened by its intent): a teacher's new-notice button. */
    @Test
    public void teacherGetsTheNewNoticeButtonInMyMessages() {
        // Logging in with role 2 is what makes the new-notice button visible on this screen.
        StandIn.main("13900000001", "teacher123", "2");
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        assertEquals(View.VISIBLE, news.findViewById(R.id.new_notify).getVisibility());
        news.findViewById(R.id.new_notify).performClick();
        assertEquals(NewNotificationActivity.class, StandIn.next().getClass());
    }

    /**
     * Logs in as the teacher, opens class notices from the home screen and waits until the first
     * load has filled the list.
     */
    private NotificationParentActivity teacherNotices() {
        Activity main = StandIn.main("13900000001", "teacher123", "2");
        main.findViewById(R.id.main_access1).performClick();
        NotificationParentActivity notices = (NotificationParentActivity) StandIn.next();
        StandIn.waitFor(() -> !notices.notifyList.isEmpty());
        return notices;
    }

    /**
     * Reads under the state's monitor and returns null when no notice has this id, which the
     * delete test waits for.
     */
    private State.Notice notice(int id) {
        synchronized (server.getState()) {
            return server.getState().notices.stream().filter(n -> n.id == id).findFirst().orElse(null);
        }
    }

    /** The list row showing this title. */
    private static View row(NotificationParentActivity notices, String title) {
        // Only rows currently laid out as children are searched, so the title must be on screen;
        // otherwise an AssertionError names the missing title.
        ListView list = notices.notifyListView.getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title1 = list.getChildAt(i).findViewById(R.id.item_title);
            if (title1 != null && StandIn.texts(title1).trim().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
