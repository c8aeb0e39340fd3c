/*
 * Robolectric tests drive the main screen against a new server from StandIn.fresh(), after
 * StandIn.main has logged a parent in and returned the MainActivity whose static fragments list
 * holds the four tabs. Each test taps views and checks the intent started next, the server's
 * State, a toast or a dialog. The app's background requests share that State, so the tests change
 * its lists inside synchronized(server.getState()). Waits go through StandIn.waitFor polling. The
 * helpers home(), tab() and idle() wrap the waits the tests share.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.igexin.sdk.PushManager;
import com.lanreren.weitongnian.fragment.Fragment1;
import com.lanreren.weitongnian.fragment.Fragment4;
import com.lanreren.weitongnian.fragment.FragmentNoChild;
import com.lanreren.weitongnian.util.SaveDate;
import com.tianwan.app.weitongnian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.State;
import standin.StandInServer;

/** The main screen: home tab (J7), banners and pages (J8), child switch (J9), theme (J10), push (J46), relogin (J47). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    /**
     * Replaced in setUp before each test; tests edit its State to set up a case and read it back
     * to check what the app sent.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // A new server per test, so an expired token, a removed parent or an uploaded theme
        // doesn't carry into the next test.
        server = StandIn.fresh();
    }

    @Test
    public void homeShowsTodayAndPreviewsRefreshesAndOpensShortcuts() {
        // The first parent account, user id 1002 on the server, as most tests here use.
        StandIn.main("13800000001", "parent123", "1");
        Fragment1 home = home();
        String texts = StandIn.texts(home.getView());
        // Labels expected from the server's data; the message of each assert names the label that
        // is missing.
        for (String s : new String[] { "李小明", "小一班", "08:05", "未离园", "家长会通知", "孩子睡眠时间参考" }) {
            assertTrue(s, texts.contains(s));
        }
        // the theme shows the server's picture (4:3), not the fallback
        StandIn.waitFor(() -> Fragment1.theme.getDrawable().getIntrinsicWidth() * 3 == Fragment1.theme.getDrawable().getIntrinsicHeight() * 4);
        // a leave recorded on the server shows after a pull
        synchronized (server.getState()) {
            State.Attendance leave = new State.Attendance();
            leave.childId = "2001";
            leave.type = 2;
            // The leave is for today in ISO form, the day the home tab shows.
            leave.date = java.time.LocalDate.now().toString();
            leave.time = "16:45";
            server.getState().attendance.add(leave);
        }
        // false asks for a pull-down refresh, unlike the load-more pull that true gives in the
        // music tests.
        StandIn.pull(home.getView().findViewById(R.id.main_scroll), false);
        StandIn.waitFor(() -> StandIn.texts(home.getView()).contains("16:45"));
        // the album preview keeps changing pictures
        int[] ticks = { 0 };
        // A condition that only counts its calls lets time pass; by idle's ratio of ten polls to a
        // second this is about thirty seconds, and nothing about the pictures is asserted.
        StandIn.waitFor(() -> ++ticks[0] > 300);
        // Each row holds a view id and the activity class its click must start, compared by class
        // name.
        Object[][] shortcuts = { { R.id.main_access1, NotificationParentActivity.class },
                { R.id.main_access2, EntranceParentsActivity.class }, { R.id.main_access3, ClassAlbumActivity.class },
                { R.id.main_access4, MoreActivity.class }, { R.id.child_layout, ChildRearingActivity.class },
                { R.id.school_zaobao, CampusMorningActivity.class }, { R.id.head_image, ConfigActivity.class } };
        for (Object[] s : shortcuts) {
            home.getView().findViewById((Integer) s[0]).performClick();
            assertEquals(((Class<?>) s[1]).getName(), StandIn.nextIntent().getComponent().getClassName());
        }
        ((ListView) home.getView().findViewById(R.id.child_list)).performItemClick(null, 0, 0);
        assertEquals(FoundWebviewActivity.class.getName(), StandIn.nextIntent().getComponent().getClassName());
    }

    @Test
    public void bannersAndMorningPaperOpenTheStandInsPages() throws Exception {
        StandIn.main("13800000001", "parent123", "1");
        Fragment1 home = home();
        // The banner pager is the first child of the vp container; two children mean both banners
        // are bound.
        ViewPager pager = (ViewPager) ((ViewGroup) home.getView().findViewById(R.id.vp)).getChildAt(0);
        StandIn.waitFor(() -> pager.getChildCount() == 2);
        String[] titles = new String[2];
        for (int i = 0; i < 2; i++) {
            pager.getChildAt(i).performClick();
            Activity page = StandIn.next();
            String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
            // Each banner URL must carry the logged-in user's id and a token.
            assertTrue(url, url.contains("&uid=1002&token="));
            // The page title is joined to the body fetched straight from that URL, so one string
            // per banner can be checked.
            titles[i] = ((TextView) page.findViewById(R.id.title)).getText() + ":" + get(url);
        }
        // Both are joined so the check holds whichever banner comes first.
        String both = titles[0] + titles[1];
        assertTrue(both, both.contains("活动详情:") && both.contains("活动介绍:") && both.contains("周末亲子手工活动"));
        home.getView().findViewById(R.id.school_zaobao).performClick();
        Activity morning = StandIn.next();
        assertEquals("校园早报", ((TextView) morning.findViewById(R.id.title)).getText().toString());
        String url = shadowOf((WebView) morning.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/school/morning?uid=1002") && get(url).contains("早报"));
    }

    @Test
    public void switchingChildStoresItAndRebuildsTheTabs() throws Exception {
        MainActivity main = StandIn.main("13800000001", "parent123", "1");
        Fragment1 before = home();
        main.findViewById(R.id.draw_item2).performClick();
        Intent request = StandIn.nextIntent();
        // The child list is built from the started intent so its result can be handed back to main
        // by hand.
        Activity list = Robolectric.buildActivity(MyChildListActivity.class, request).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.contact_list)).getRefreshableView();
        // With the header at position 0, position 2 is the second child, id 2002.
        rows.performItemClick(null, 2, 2); // the list's header row comes first
        // The choice is saved before any result reaches main.
        assertEquals("2002", SaveDate.getInstence(main).getChildId());
        shadowOf(main).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Thread.sleep(1000); // the new class's cameras answer before the new video tab's view is made
        Fragment1 after = home();
        // A new Fragment1 instance shows the tabs were rebuilt, not refreshed in place.
        assertNotSame(before, after);
        StandIn.waitFor(() -> StandIn.texts(after.getView()).contains("李小美"));
        assertTrue(StandIn.texts(after.getView()).contains("中二班"));
        StandIn.waitFor(() -> StandIn.texts(MainActivity.fragments.get(2).getView()).contains("开通服务"));
        assertTrue(StandIn.texts(MainActivity.fragments.get(2).getView()).contains("中二班教室"));
        // No error toast may appear during the switch.
        assertFalse(ShadowToast.showedToast("请求出错"));
    }

    @Test
    public void pickedThemeIsCroppedUploadedAndSaved() throws Exception {
        MainActivity main = StandIn.main("13800000001", "parent123", "1");
        home().getView().findViewById(R.id.theme).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The positive button of the popup the theme tap opened starts the theme picker.
        popup.getContentView().findViewById(R.id.positive).performClick();
        Intent themeRequest = StandIn.nextIntent();
        ThemeSelectActivity select = Robolectric.buildActivity(ThemeSelectActivity.class, themeRequest).setup().get();
        select.findViewById(R.id.theme_select_album).performClick();
        // The gallery's answer: a content URI, after which the picker must finish with it as its
        // result.
        shadowOf(select).receiveResult(StandIn.nextIntent(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertTrue(select.isFinishing());
        shadowOf(main).receiveResult(themeRequest, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // Main answers the picked picture with a crop request that names an output file.
        Intent crop = StandIn.nextIntent();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The test does the crop itself: it writes a small JPEG where the cropper would.
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            Bitmap.createBitmap(108, 58, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // No data comes back; main reads the file at the output path it chose.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
        StandIn.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        State.User user = server.getState().user("1002");
        // The server keeps an upload path, and the app's profile holds a URL ending in that path.
        assertTrue(user.themeUrl, user.themeUrl.startsWith("/media/upload/"));
        assertTrue(MainActivity.currentUser.getProfile().getThemeUrl().endsWith(user.themeUrl));
    }

    @Test
    public void drawerMenuAndPushClientId() {
        MainActivity main = StandIn.main("13800000001", "parent123", "1");
        String cid = PushManager.getInstance().getClientid(main);
        // The client id the push SDK gives this activity must reach the user's record on the
        // server.
        StandIn.waitFor(() -> cid.equals(server.getState().user("1002").cid));
        Object[][] items = { { R.id.draw_item1, ConfigActivity.class }, { R.id.draw_head_img, ConfigActivity.class },
                { R.id.draw_item2, MyChildListActivity.class }, { R.id.draw_item3, MessageActivity.class },
                { R.id.draw_item4, CollectionActivity.class }, { R.id.draw_item5, FeedBackActivity.class },
                { R.id.draw_item6, AboutActivity.class }, { R.id.draw_item7, DownloadActivity.class } };
        for (Object[] item : items) {
            main.findViewById((Integer) item[0]).performClick();
            assertEquals(((Class<?>) item[1]).getName(), StandIn.nextIntent().getComponent().getClassName());
        }
        // the tabs in their order; the menu's video item on tab 2, its edit item on tab 1
        assertEquals(4, MainActivity.fragments.size());
        assertTrue(MainActivity.fragments.get(3) instanceof Fragment4);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // Video item only on tab 2, edit item only on tab 1.
        for (int tab = 0; tab < 4; tab++) {
            tab(main, tab);
            assertEquals(tab == 2, menu.findItem(R.id.action_video).isVisible());
            assertEquals(tab == 1, menu.findItem(R.id.action_edit).isVisible());
        }
        // Called directly rather than through a toolbar click.
        main.onOptionsItemSelected(menu.findItem(R.id.action_video));
        assertEquals(VideoIntroduceActivity.class.getName(), StandIn.nextIntent().getComponent().getClassName());
    }

    @Test
    public void parentWithoutChildGetsNoChildTabs() {
        synchronized (server.getState()) {
            // The second parent is taken off every child, so the login finds none.
            server.getState().children.forEach(c -> c.parentPhones.remove("13800000002"));
        }
        MainActivity main = StandIn.main("13800000002", "parent456", "1");
        // All three child tabs are the no-child placeholder; tab 3 stays Fragment4.
        for (int i = 0; i < 3; i++) {
            assertTrue(MainActivity.fragments.get(i) instanceof FragmentNoChild);
        }
        assertTrue(MainActivity.fragments.get(3) instanceof Fragment4);
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_video).isVisible() || menu.findItem(R.id.action_edit).isVisible());
        assertTrue(StandIn.texts(main.findViewById(R.id.toolbar)).contains("微童年"));
        // settings and back (result 0): the drawer's avatar is shown again, the main screen stays
        main.findViewById(R.id.draw_item1).performClick();
        // Peek leaves the started intent queued for StandIn.next, and keeps the intent the result
        // must be matched to.
        IntentForResult settings = shadowOf(main).peekNextStartedActivityForResult();
        Activity config = StandIn.next();
        config.onBackPressed();
        shadowOf(main).receiveResult(settings.intent, shadowOf(config).getResultCode(), null);
        assertFalse(main.isFinishing());
    }

    @Test
    public void expiredTokenShowsReloginDialogLeadingToLogin() {
        // Confirming and cancelling the dialog must both lead to the login screen.
        for (boolean confirm : new boolean[] { true, false }) {
            MainActivity main = StandIn.main("13800000001", "parent123", "1");
            // Expired after the login, so the next request from the app is refused.
            server.getState().expireToken("1002");
            tab(main, 2);
            // A refresh of the video tab sends a request with the expired token.
            StandIn.pull(MainActivity.fragments.get(2).getView().findViewById(R.id.scroll), false);
            StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (confirm) {
                dialog.findViewById(R.id.alert_dialog_confirm).performClick();
            } else {
                dialog.cancel();
            }
            assertEquals(LoginActivity.class.getName(), StandIn.nextIntent().getComponent().getClassName());
            assertTrue(main.isFinishing());
            // Cleared so the second round's wait doesn't see the first round's dialog.
            ShadowDialog.reset();
        }
    }

    /** The home tab once its data has come. */
    private static Fragment1 home() {
        // Tab 0, whose view and data only appear after the server has answered.
        Fragment1 home = (Fragment1) MainActivity.fragments.get(0);
        StandIn.waitFor(() -> home.getView() != null && home.getData() != null);
        return home;
    }

    /** A tap on the main screen's tab. */
    private static void tab(MainActivity main, int tab) {
        ((ViewGroup) main.fragmentLayout.getTabLayout()).getChildAt(tab).performClick();
        // Gives the tab switch and its menu update time to run before the caller checks.
        idle();
    }

    /** Runs the main looper for a second of its clock. */
    private static void idle() {
        int[] ticks = { 0 };
        StandIn.waitFor(() -> ++ticks[0] > 10);
    }


    /**
     * Fetches the body as UTF-8 with the JVM's own URL connection, outside the app.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
