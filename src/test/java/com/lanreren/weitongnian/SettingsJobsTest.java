/*
 * Robolectric tests of the settings flows: profile and avatar, nickname, password, log out,
 * feedback, the about pages and the update check. Each test logs in through StandIn and checks
 * both the screens and the server state held in `state`. Activities started for a result are
 * captured through shadowOf, and their results are fed back with receiveResult. This plays the
 * part of the camera, the gallery, the crop and the child screens. Asynchronous server work is
 * awaited by polling the latest toast, a dialog or isFinishing, and the helpers at the end wrap
 * the avatar, dialog, install and password steps.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanreren.weitongnian.util.SaveDate;
import com.tianwan.app.weitongnian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import standin.State;

/** J41-J45 and J1's update: profile and avatar, nickname, password, log out, feedback, about, update check, contact us. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * The state of the new server made for each test. Tests read it after UI steps and lock it
     * while changing the version.
     */
    private State state;

    @Before
    public void setUp() {
        state = StandIn.fresh().getState();
    }

    /** J41: drawer item1 -> ConfigActivity (request 8): the profile; gallery or camera -> crop 150 px -> upload -> saved. */
    @Test
    public void profileAndAvatar() throws Exception {
        MainActivity main = StandIn.main("13800000001", "parent123", "1");
        main.findViewById(R.id.draw_item1).performClick();
        // A peek leaves the launch queued for StandIn.next, and the request is kept so its result
        // can be handed back to the main screen at the end.
        IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(8, request.requestCode);
        ConfigActivity config = (ConfigActivity) StandIn.next();
        assertEquals("13800000001", StandIn.text(config, R.id.config_user_id));
        assertEquals("小明妈妈", StandIn.text(config, R.id.config_user_nick_name));
        assertEquals("小一班", StandIn.text(config, R.id.config_user_class));

        config.findViewById(R.id.config_user_info_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photograph).performClick();
        IntentForResult camera = shadowOf(config).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // A camera result with no data still moves on to the crop, started with request code 2.
        shadowOf(config).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(2, shadowOf(config).getNextStartedActivityForResult().requestCode); // the photo goes to the crop

        galleryAndCrop(config);
        StandIn.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The last upload in the list is the avatar just cropped. Its stored path becomes the
        // user's headUri.
        State.Upload up = state.uploads.get(state.uploads.size() - 1);
        assertEquals("headImageUpload", up.kind);
        assertEquals(up.path, state.userByPhone("13800000001").headUri);
        // The current user's head URI only has to end with the path, since it may carry a prefix.
        assertTrue(MainActivity.currentUser.getHeadUri().endsWith(up.path));

        // the dialog again, and the crop is cancelled: the avatar shown stays, not recycled under the view
        config.findViewById(R.id.config_user_info_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        IntentForResult pick = shadowOf(config).getNextStartedActivityForResult();
        shadowOf(config).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        IntentForResult crop = shadowOf(config).getNextStartedActivityForResult();
        // The crop is cancelled, so no new avatar arrives and the one shown earlier must remain
        // usable.
        shadowOf(config).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        ImageView icon = config.findViewById(R.id.config_user_icon);
        assertFalse(((BitmapDrawable) icon.getDrawable()).getBitmap().isRecycled());

        // with no network the upload fails at once: its dialog closes and says so
        shadowOf((ConnectivityManager) config.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        galleryAndCrop(config);
        StandIn.waitFor(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(config.progressDialog.isShowing());

        config.onBackPressed();
        // Backing out without changes returns result code 0.
        assertEquals(0, shadowOf(config).getResultCode());
        shadowOf(main).receiveResult(request.intent, 0, null); // the drawer and home avatars are shown again
        assertFalse(main.isFinishing());
    }

    /** J41 nickname: the nickname row -> ChangeNickNameActivity; empty is refused; the new name is saved and shown. */
    @Test
    public void changeNickName() {
        ConfigActivity config = configAs("13800000001", "parent123");
        config.findViewById(R.id.config_user_nick_name_layout).performClick();
        // The launch is peeked and kept so result 1 can be fed back to the config screen below.
        IntentForResult request = shadowOf(config).peekNextStartedActivityForResult();
        ChangeNickNameActivity change = (ChangeNickNameActivity) StandIn.next();
        assertEquals("小明妈妈", StandIn.text(change, R.id.change_nick_name_input));
        // Whitespace-only input is refused with the same toast as empty input.
        StandIn.type(change, R.id.change_nick_name_input, "  ");
        change.confirmButton.performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        StandIn.type(change, R.id.change_nick_name_input, "明明妈");
        change.confirmButton.performClick();
        StandIn.waitFor(change::isFinishing);
        assertEquals("修改昵称成功", ShadowToast.getTextOfLatestToast());
        assertEquals("明明妈", state.userByPhone("13800000001").nickName);
        assertEquals(1, shadowOf(change).getResultCode());
        // Feeding result 1 back makes the config screen show the new nickname.
        shadowOf(config).receiveResult(request.intent, 1, null);
        assertEquals("明明妈", StandIn.text(config, R.id.config_user_nick_name));
    }

    /** J42: ConfigActivity -> ChangePasswdActivity -> the new password works on the server. */
    @Test
    public void changePassword() {
        ConfigActivity config = configAs("13800000002", "parent456");
        config.findViewById(R.id.config_change_password).performClick();
        ChangePasswdActivity change = (ChangePasswdActivity) StandIn.next();
        // The arguments are the old password, the new one and the confirmation.
        passwords(change, "parent456", "newpass7", "newpass7");
        StandIn.waitFor(change::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass7", state.userByPhone("13800000002").password);
        assertFalse(StandIn.server.lastQuery("/user/modify_password").contains("newpass7")); // both passwords went in the body
        // the saved login takes the new password: the next start logs in by itself
        assertEquals("newpass7", SaveDate.getInstence(change).getPwd());
        // A new start screen uses the saved login with the new password and reaches the main
        // screen without any input.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(MainActivity.class, StandIn.next().getClass());
    }

    /** J42 checks: empty old, a bad new one, a mismatched confirmation, new = old, a wrong old one (ret 2). */
    @Test
    public void changePasswordChecks() {
        configAs("13800000002", "parent456").findViewById(R.id.config_change_password).performClick();
        ChangePasswdActivity change = (ChangePasswdActivity) StandIn.next();
        // Each row holds the old, new and repeated password, then the expected toast. These four
        // are refused locally, so the toast is checked right after the click with no wait.
        String[][] cases = {
                {"", "newpass7", "newpass7", "请输入旧密码"},
                {"parent456", "new", "new", "新密码必须是6-16位数字或字母组成"},
                {"parent456", "newpass7", "newpass8", "两次输入的新密码不一致"},
                {"parent456", "parent456", "parent456", "新密码不能和旧密码一样"},
        };
        for (String[] c : cases) {
            passwords(change, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // A wrong old password passes the local checks and is rejected by the server, so the test
        // waits for the toast and for the button to be enabled again.
        passwords(change, "parent000", "newpass7", "newpass7");
        StandIn.waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.waitFor(change.confirmButton::isEnabled);
        assertFalse(change.isFinishing());
        // The stored password is unchanged after every refused attempt.
        assertEquals("parent456", state.userByPhone("13800000002").password);
    }

    /** J43: log out clears the saved login and returns 1; the main screen opens LoginActivity and closes. */
    @Test
    public void logOut() {
        MainActivity main = StandIn.main("13900000001", "teacher123", "2");
        // The drawer's head image opens the config screen, like item1.
        main.findViewById(R.id.draw_head_img).performClick();
        IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        ConfigActivity config = (ConfigActivity) StandIn.next();
        config.findViewById(R.id.config_logoutt).performClick();
        assertTrue(config.isFinishing());
        assertEquals(1, shadowOf(config).getResultCode());
        // Logging out clears both the saved uid and the saved password.
        assertEquals("", SaveDate.getInstence(config).getUid());
        assertEquals("", SaveDate.getInstence(config).getPwd());
        // Result 1 handed back to the main screen opens the login screen and finishes the main
        // screen.
        shadowOf(main).receiveResult(request.intent, 1, null);
        assertEquals(LoginActivity.class, StandIn.next().getClass());
        assertTrue(main.isFinishing());
    }

    /** J44: drawer item5 -> FeedBackActivity; empty is refused; the text reaches the server, "感谢您的宝贵意见". */
    @Test
    public void feedback() {
        MainActivity main = StandIn.main("13800000001", "parent123", "1");
        main.findViewById(R.id.draw_item5).performClick();
        FeedBackActivity feedback = (FeedBackActivity) StandIn.next();
        feedback.confirmButton.performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // The text includes an ampersand and Chinese characters, and must reach the server
        // unchanged.
        StandIn.type(feedback, R.id.feedback_input, "希望增加夜间模式 & 更多儿歌");
        feedback.confirmButton.performClick();
        StandIn.waitFor(feedback::isFinishing);
        assertEquals("感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        State.Feedback sent = state.feedback.get(state.feedback.size() - 1);
        assertEquals("希望增加夜间模式 & 更多儿歌", sent.content);
        assertEquals(MainActivity.currentUser.getUid(), sent.uid);
    }

    /** Ret 4 (the session expired) on a settings call: the relogin dialog, whose confirm opens LoginActivity. */
    @Test
    public void expiredSessionAsksToLogInAgain() {
        MainActivity main = StandIn.main("13800000001", "parent123", "1");
        main.findViewById(R.id.draw_item5).performClick();
        FeedBackActivity feedback = (FeedBackActivity) StandIn.next();
        // The token is expired before the send, so the feedback request itself is the one answered
        // with ret 4.
        state.expireToken(MainActivity.currentUser.getUid());
        StandIn.type(feedback, R.id.feedback_input, "意见");
        feedback.confirmButton.performClick();
        Dialog relogin = dialogWith(R.id.alert_dialog_confirm);
        assertTrue(StandIn.texts(relogin.getWindow().getDecorView()).contains("您的登录已过期，请重新登录"));
        relogin.findViewById(R.id.alert_dialog_confirm).performClick();
        assertEquals(LoginActivity.class, StandIn.next().getClass());
        assertTrue(feedback.isFinishing());
        // The refused request stores no feedback.
        assertTrue(state.feedback.isEmpty());
    }

    /** J45: drawer item6 -> AboutActivity with the version; feature intro; contact us dials both numbers. */
    @Test
    public void aboutIntroAndContactUs() {
        MainActivity main = StandIn.main("13800000001", "parent123", "1");
        main.findViewById(R.id.draw_item6).performClick();
        AboutActivity about = (AboutActivity) StandIn.next();
        // The about screen's title shows the app's version.
        assertEquals("微童年 V1.0", StandIn.text(about, R.id.aboutTitle));
        about.findViewById(R.id.rlFunIntroduce).performClick();
        assertEquals(FunIntroduceActivity.class, StandIn.next().getClass());
        about.findViewById(R.id.rlContactUs).performClick();
        Activity contact = StandIn.next();
        // The two rows each dial a different number, and every launch is consumed in turn.
        contact.findViewById(R.id.textView1).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-555-0100", dial.getDataString());
        contact.findViewById(R.id.textView2).performClick();
        assertEquals("tel:027-55550100", shadowOf(contact).getNextStartedActivity().getDataString());
    }

    /** J45 update check: up to date -> "已经是最新版本"; a newer version -> UpdataActivity -> download -> install. */
    @Test
    public void manualUpdateCheck() throws Exception {
        MainActivity main = StandIn.main("13800000001", "parent123", "1");
        main.findViewById(R.id.draw_item6).performClick();
        AboutActivity about = (AboutActivity) StandIn.next();
        about.findViewById(R.id.rlNewVersion).performClick();
        StandIn.waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // The version is changed under the state lock because server threads read it.
        synchronized (state) {
            state.version.version = "1.1";
        }
        about.findViewById(R.id.rlNewVersion).performClick();
        StandIn.waitFor(() -> "发现新版本".equals(ShadowToast.getTextOfLatestToast()));
        UpdataActivity update = (UpdataActivity) StandIn.next();
        assertEquals("版本号：1.1", StandIn.text(update, R.id.activity_update_version));
        update.confirmButton.performClick();
        // Once the download starts, the button stays disabled.
        assertFalse(update.confirmButton.isEnabled());
        assertInstalls("weitongnian1.1.apk");
    }

    /** J1 update at start: optional -> cancel logs in; forced -> cancel closes the app; confirm downloads and installs. */
    @Test
    public void updateAtStart() throws Exception {
        // A login is saved first, so cancelling the optional update moves straight on to the main
        // screen.
        StandIn.saveLogin("13800000001", "parent123", "1");
        synchronized (state) {
            state.version.version = "1.1";
        }
        Robolectric.buildActivity(StartActivity.class).setup();
        Dialog dialog = dialogWith(R.id.alert_dialog_version);
        assertEquals("发现新版本：V1.1", ((TextView) dialog.findViewById(R.id.alert_dialog_version)).getText().toString());
        dialog.findViewById(R.id.alert_dialog_cancel).performClick();
        assertEquals(MainActivity.class, StandIn.next().getClass());

        synchronized (state) {
            // With the forced flag set, cancelling closes the start screen and shows the too-old
            // toast.
            state.version.forced = true;
        }
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        dialogWith(R.id.alert_dialog_version).findViewById(R.id.alert_dialog_cancel).performClick();
        StandIn.waitFor(start::isFinishing);
        // showedToast matches any toast shown so far, not only the latest.
        assertTrue(ShadowToast.showedToast("您的版本太低,已不能使用"));

        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        dialogWith(R.id.alert_dialog_version).findViewById(R.id.alert_dialog_confirm).performClick();
        // Confirming shows the downloading toast and finishes the start screen while the file
        // downloads.
        assertEquals("正在下载，请稍后", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());
        assertInstalls("weitongnian1.1.apk");
    }

    /** Waits for a dialog showing the view. */
    private static Dialog dialogWith(int id) {
        // The dialog must be showing and must contain the view, so an earlier dismissed dialog
        // never matches.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The installer opens on the downloaded file, which holds the stand-in's apk. */
    private static void assertInstalls(String name) throws Exception {
        Intent install = StandIn.nextIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is expected directly in the external storage root under the given
        // name.
        File apk = new File(Environment.getExternalStorageDirectory(), name);
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // The file must equal, byte for byte, the apk resource the server serves.
        assertArrayEquals(SettingsJobsTest.class.getResourceAsStream("/standin/media/apk/weitongnian.apk").readAllBytes(),
                Files.readAllBytes(apk.toPath()));
    }

    /** The avatar dialog's gallery -> a picked image -> the crop (150 px), whose output is written and handed back. */
    private static void galleryAndCrop(ConfigActivity config) throws Exception {
        config.findViewById(R.id.config_user_info_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        IntentForResult pick = shadowOf(config).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(config).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        IntentForResult crop = shadowOf(config).getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        assertEquals(150, crop.intent.getIntExtra("outputX", 0));
        // The test acts as the crop itself: it writes an image to the output URI that the crop
        // intent carries.
        File file = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
        // The parent directory may not exist yet, so it is created before writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The image is 150 by 150 pixels, the crop size checked above.
            Bitmap.createBitmap(150, 150, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(config).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    /** A parent's ConfigActivity, from the drawer's item1. */
    private static ConfigActivity configAs(String phone, String pwd) {
        // Role "1" is passed, so the accounts used with this helper are parent accounts.
        StandIn.main(phone, pwd, "1").findViewById(R.id.draw_item1).performClick();
        return (ConfigActivity) StandIn.next();
    }

    /**
     * Types the three fields in order and then clicks confirm, so each call makes one attempt.
     */
    private static void passwords(ChangePasswdActivity change, String old, String neu, String repeat) {
        StandIn.type(change, R.id.change_password_old_pass, old);
        StandIn.type(change, R.id.change_password_new_pass, neu);
        StandIn.type(change, R.id.change_password_new_repeat, repeat);
        change.findViewById(R.id.change_password_confirm).performClick();
    }
}
