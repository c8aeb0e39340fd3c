/*
 * Exercises the video tab of the main screen through Robolectric. It covers opening cameras with
 * their live and playback lists, the service-state and help screens, paying through Alipay, and
 * the gates for an unpaid user or a school without video. Tests change the State, usually under
 * its lock, before or between logins: trial days, appState, camera plans and videoAuth. The
 * results are then read both on screen and from State. videoTab logs in and opens the tab. tab,
 * openCamera and list then reach into MainActivity.fragments and VideoDetailActivity.fragments by
 * index, so they depend on the order of those fragments.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanreren.weitongnian.fragment.BabyVideoFragment;
import com.lanreren.weitongnian.fragment.FragmentVideo;
import com.lanreren.weitongnian.util.Cantent;
import com.lanreren.weitongnian.util.SaveDate;
import com.tianwan.app.weitongnian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import standin.State;

/** Baby video (J20), the video service state, intro and help (J21), and paying for it (J33). */
@RunWith(RobolectricTestRunner.class)
public class BabyVideoJobsTest {

    /**
     * Replaced with a new State before each test by setUp.
     */
    State st;

    @Before
    public void setUp() {
        st = StandIn.fresh().getState();
    }

    @Test
    public void j20_camerasLiveScheduleAndPlayback() {
        synchronized (st) {
            // the live schedule goes by today's clock: one item over, one live all day
            time(st.cameras.get(0).plan.get(0), "00:00", "00:00");
            time(st.cameras.get(0).plan.get(1), "00:00", "24:00");
            // appState 1 marks child 2001's service as open, so a camera can be entered.
            child("2001").appState = 1;
        }
        MainActivity main = videoTab("13800000001", "parent123", "1");
        VideoDetailActivity detail = openCamera(0);
        // Opening the first camera stores its id as the user's current camera.
        assertEquals("c301a", MainActivity.currentUser.getCurrentCamera());
        // The first child of the player view is the VideoView whose URI and state are checked.
        ShadowVideoView video = shadowOf((VideoView) detail.videoPlayer.getChildAt(0));

        ListView live = list(detail, 0);
        StandIn.waitFor(() -> live.getAdapter().getCount() > 4);
        shadowOf(live).performItemClick(1);
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        // A live that has ended sets no URI, so nothing plays.
        assertNull(video.getVideoURIString());
        shadowOf(live).performItemClick(2);
        assertTrue(video.getVideoURIString().endsWith("/media/live/c301a.m3u8"));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        detail.videoPlayer.fullScreenButton.performClick();
        // The full-screen button requests landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());

        ((View) detail.findViewById(R.id.tab_text2).getParent()).performClick();
        ListView vod = list(detail, 1);
        StandIn.waitFor(() -> vod.getAdapter().getCount() > 4);
        shadowOf(vod).performItemClick(1);
        assertTrue(video.getVideoURIString().endsWith("/media/vod/808.m3u8"));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        View background = detail.findViewById(R.id.image_video_bg);
        assertEquals(View.GONE, background.getVisibility());
        // a failed playback is reported to the server and the player shows its background again
        video.getOnErrorListener().onError(null, 1, 0);
        StandIn.waitFor(() -> !st.videoErrors.isEmpty());
        assertEquals("c301a", st.videoErrors.get(0).get("cameraId").getAsString());
        assertEquals(View.VISIBLE, background.getVisibility());

        // a class circle video opens in PlayVideoActivity
        ((View) main.findViewById(R.id.tab_text2).getParent()).performClick();
        // Index 1 of MainActivity.fragments is the class circle tab.
        ListView posts = ((PullToRefreshListView) MainActivity.fragments.get(1).getView()
                .findViewById(R.id.class_group_list)).getRefreshableView();
        StandIn.waitFor(() -> posts.getAdapter().getCount() > 4);
        // Clearing the application's queue of started activities makes StandIn.next below return
        // the player and not an earlier start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (int i = 0; i < posts.getAdapter().getCount(); i++) {
            // Each row is built through getView to find the first post whose video container is
            // visible. A row without one returns null here, or has the container hidden.
            View container = posts.getAdapter().getView(i, null, posts).findViewById(R.id.class_group_video_container);
            if (container != null && container.getVisibility() == View.VISIBLE) {
                container.performClick();
                break;
            }
        }
        Activity player = StandIn.next();
        ShadowVideoView postVideo = shadowOf((VideoView) player.findViewById(R.id.videoView1));
        assertTrue(postVideo.getVideoURIString().endsWith("/media/video/post203.m3u8"));
        assertEquals(ShadowVideoView.START, postVideo.getCurrentVideoState());
    }

    @Test
    public void j21_paidStateIntroAndHelp() {
        synchronized (st) {
            child("2002").appState = 1;
        }
        // Choosing child 2002 through SaveDate makes the tab show that child, whose appState of 1
        // reads as 已开通.
        SaveDate.getInstence(RuntimeEnvironment.getApplication()).setChildId("2002");
        MainActivity main = videoTab("13800000001", "parent123", "1");
        assertTrue(StandIn.texts(tab()).contains("已开通"));
        tab().findViewById(R.id.use_state_layout).performClick();
        Activity state = StandIn.next();
        String texts = StandIn.texts(state.getWindow().getDecorView());
        // The texts argument is the failure message, so a mismatch prints what was on screen.
        assertTrue(texts, texts.contains("会员服务") && texts.contains("阳光幼儿园") && texts.contains("中二班\t李小美"));
        assertEquals(R.drawable.user_state_true, shadowOf(((ImageView) state.findViewById(R.id.user_state_image))
                .getDrawable()).getCreatedFromResId());
        state.findViewById(R.id.phone_call).performClick();
        // The phone button opens the dialler with ACTION_DIAL rather than placing a call.
        assertEquals(Intent.ACTION_DIAL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        shadowOf(main).clickMenuItem(R.id.action_video);
        assertEquals(VideoIntroduceActivity.class, StandIn.next().getClass());

        VideoDetailActivity detail = openCamera(0);
        detail.findViewById(R.id.floating).performClick();
        detail.popupWindow.getContentView().findViewById(R.id.hot_line).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // Choosing the hot line also closes the popup, so the floating button is clicked again to
        // reach feedback.
        assertFalse(detail.popupWindow.isShowing());
        detail.findViewById(R.id.floating).performClick();
        detail.popupWindow.getContentView().findViewById(R.id.feed_back).performClick();
        assertEquals(FeedBackActivity.class, StandIn.next().getClass());
    }

    @Test
    public void j33_payForTheVideoService() {
        synchronized (st) {
            // A trial of 7 is shown in the tab as 试用7天.
            child("2001").trial = 7;
        }
        MainActivity main = videoTab("13800000001", "parent123", "1");
        assertTrue(StandIn.texts(tab()).contains("试用7天,立即开通>"));
        tab().findViewById(R.id.use_state_layout).performClick();
        // The intent is peeked, not taken, so StandIn.next can still start the pay screen. It is
        // kept so the result can be sent back to main later.
        Intent payIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity pay = StandIn.next();
        assertEquals(AliPayActivity.class, pay.getClass());
        StandIn.waitFor(() -> StandIn.texts(pay.getWindow().getDecorView()).contains("30元"));
        StandIn.waitFor(() -> "检查结果为：false".equals(ShadowToast.getTextOfLatestToast()));

        // the Alipay stand-in answers unpaid: the service stays locked
        pay.findViewById(R.id.ali_pay_button).performClick();
        StandIn.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals(0, MainActivity.currentUser.getAppState());

        // an SDK answer of paid: the app opens the service locally, the server stays unpaid
        PayTask.setResultForTest("resultStatus={9000};memo={};result={ok}");
        try {
            pay.findViewById(R.id.ali_pay_button).performClick();
            StandIn.waitFor(pay::isFinishing);
        } finally {
            PayTask.setResultForTest(null);
        }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Cantent.PAY_SUCCESS, shadowOf(pay).getResultCode());
        // Sending PAY_SUCCESS back to main turns the tab to 已开通.
        shadowOf(main).receiveResult(payIntent, Cantent.PAY_SUCCESS, null);
        assertTrue(StandIn.texts(tab()).contains("已开通"));
        assertEquals(0, child("2001").appState);
        assertFalse(st.orders.get(0).paid);
    }

    @Test
    public void gating_trialOverAndNoVideoAuth() {
        // This parent has neither a trial nor the service. The tab offers 开通服务, and a camera tap
        // both shows a toast and opens UserStateActivity.
        videoTab("13800000002", "parent456", "1");
        assertTrue(StandIn.texts(tab()).contains("开通服务"));
        ListView cameras = (ListView) tab().findViewById(R.id.camera_list);
        StandIn.waitFor(() -> cameras.getAdapter().getCount() > 0);
        shadowOf(cameras).performItemClick(0);
        assertEquals("您还未开通视频服务", ShadowToast.getTextOfLatestToast());
        assertEquals(UserStateActivity.class, StandIn.next().getClass());
        tab().findViewById(R.id.use_state_layout).performClick();
        Activity state = StandIn.next();
        assertEquals(R.drawable.user_state_false, shadowOf(((ImageView) state.findViewById(R.id.user_state_image))
                .getDrawable()).getCreatedFromResId());

        synchronized (st) {
            // videoAuth 0 takes effect at the next login: the state row is hidden and no cameras
            // are listed.
            st.school.videoAuth = 0;
        }
        videoTab("13800000001", "parent123", "1");
        String texts = StandIn.texts(tab());
        assertTrue(texts, texts.contains("学校暂未开通视频服务"));
        assertEquals(View.GONE, tab().findViewById(R.id.use_state_layout).getVisibility());
        assertEquals(0, ((ListView) tab().findViewById(R.id.camera_list)).getAdapter().getCount());
    }

    @Test
    public void serverRefusalAndTokenExpiry() {
        synchronized (st) {
            child("2001").trial = 7;
        }
        videoTab("13800000001", "parent123", "1");
        synchronized (st) {
            child("2001").trial = 0; // the trial ran out on the server after the log in
        }
        // The camera still opens from the state loaded at login. The server's refusal shows as a
        // toast and as the no-data view.
        VideoDetailActivity detail = openCamera(0);
        StandIn.waitFor(() -> detail.findViewById(R.id.video_living_list_no_data).getVisibility() == View.VISIBLE);
        assertEquals("您还未开通视频服务", ShadowToast.getTextOfLatestToast());
        // a pull on the live schedule, and down and up on the playback list, is refused too and ends
        View vod = detail.fragments.get(1).getView();
        StandIn.waitFor(() -> vod.findViewById(R.id.video_living_list_no_data).getVisibility() == View.VISIBLE);
        pullEnds(detail.fragments.get(0).getView(), false);
        ((View) detail.findViewById(R.id.tab_text2).getParent()).performClick();
        pullEnds(vod, false);
        pullEnds(vod, true);

        st.expireToken(MainActivity.currentUser.getUid());
        // Opening any camera after the token has expired brings up the relogin dialog, recognised
        // by its alert_dialog_confirm view.
        openCamera(0);
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_confirm));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in through the start screen with a saved login and opens the main screen's video tab. */
    private static MainActivity videoTab(String phone, String pwd, String role) {
        MainActivity main = StandIn.main(phone, pwd, role);
        ((View) main.findViewById(R.id.tab_text3).getParent()).performClick();
        return main;
    }

    private static View tab() {
        // The cast fails at once if index 2 holds some other fragment.
        return ((BabyVideoFragment) MainActivity.fragments.get(2)).getView();
    }

    private static VideoDetailActivity openCamera(int position) {
        ListView cameras = (ListView) tab().findViewById(R.id.camera_list);
        // Waits until the list has more rows than position before clicking it.
        StandIn.waitFor(() -> cameras.getAdapter().getCount() > position);
        shadowOf(cameras).performItemClick(position);
        return (VideoDetailActivity) StandIn.next();
    }

    private static ListView list(VideoDetailActivity detail, int tab) {
        return ((PullToRefreshListView) ((FragmentVideo) detail.fragments.get(tab)).getView()
                .findViewById(R.id.video_living_list)).getRefreshableView();
    }

    /** Pulls a video page's list (up: load more), waits for the server's answer (its toast) and checks the pull ended. */
    private static void pullEnds(View page, boolean up) {
        PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.video_living_list);
        // Resetting the toasts first means the wait below counts only the toast for this pull's
        // answer.
        ShadowToast.reset();
        StandIn.pull(list, up);
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(list.isRefreshing());
    }

    private State.Child child(String id) {
        // Throws NoSuchElementException if no child has that id.
        return st.children.stream().filter(c -> c.childId.equals(id)).findFirst().get();
    }

    private static void time(State.Plan plan, String start, String end) {
        plan.startTime = start;
        plan.endTime = end;
    }
}
