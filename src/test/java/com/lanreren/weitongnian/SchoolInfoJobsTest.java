/*
 * Robolectric tests that drive the school-info screens of the app against a local server held in
 * `server`, checking what reaches the views and what the server records. A test seeds or changes
 * the server's state under a lock on that state object, then works through the UI. The helpers log
 * in, open the main screen and wait for the home fragment's data, click an entry, and take the
 * activity that the click started from StandIn.next. Because responses arrive asynchronously,
 * every check that depends on one polls with StandIn.waitFor. Several tests stop the server or
 * expire a token, then check that loading indicators end and that the relogin dialog appears.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanreren.weitongnian.fragment.Fragment1;
import com.lanreren.weitongnian.util.SaveDate;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.State;
import standin.StandInServer;

/** J22-J29: class album, the school info menu and its pages, contacts, the notebook. */
@RunWith(RobolectricTestRunner.class)
public class SchoolInfoJobsTest {

    /**
     * Replaced before every test by a new server from StandIn.fresh, so state that one test adds
     * or removes never reaches the next test.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.fresh();
    }

    /** Logs in through the app (child 2002's class 302) until it starts the main screen. */
    private static void login(String phone, String pwd, String role) {
        StandIn.saveLogin(phone, pwd, role);
        // The child id is saved before the start screen is built, so the session that screen
        // starts already carries child 2002.
        SaveDate.getInstence(RuntimeEnvironment.getApplication()).setChildId("2002");
        Robolectric.buildActivity(StartActivity.class).setup();
        // The helper only peeks at the next started activity and does not consume it, so the
        // caller can still take it with StandIn.next.
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** The main screen (child 2002) with the home data loaded. */
    private static Activity home(String phone, String pwd, String role) {
        SaveDate.getInstence(RuntimeEnvironment.getApplication()).setChildId("2002");
        Activity main = StandIn.main(phone, pwd, role);
        // The fragment at index 0 is cast to Fragment1 and polled until getData is non-null, which
        // marks the home response as arrived. The book badge on the menu screen depends on that
        // data; the badge test shows it hidden before the data arrives.
        StandIn.waitFor(() -> ((Fragment1) MainActivity.fragments.get(0)).getData() != null);
        return main;
    }

    private static Activity more(String phone, String pwd, String role) {
        // main_access4 leads to the menu screen whose items the schoolInfoMenu test clicks
        // through.
        return open(home(phone, pwd, role), R.id.main_access4);
    }

    private static Activity open(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns whichever activity the click started. The callers cast the result, so a wrong
        // screen fails with a ClassCastException.
        return StandIn.next();
    }

    private static Intent started() {
        // getNextStartedActivity consumes the launch, unlike the peek in login, so repeated calls
        // see successive launches one at a time.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String texts(Activity a) {
        return StandIn.texts(a.getWindow().getDecorView());
    }

    private static void waitForText(Activity a, String text) {
        StandIn.waitFor(() -> texts(a).contains(text));
    }

    private State.Child child(String childId) {
        // Fails the test through get() when no child in the state has the id.
        return server.getState().children.stream().filter(c -> c.childId.equals(childId)).findFirst().get();
    }

    private static void clickRow(AdapterView<?> list, int position) {
        // Passes no row view, and uses the position as the id as well.
        list.performItemClick(null, position, position);
    }

    @Test
    public void classAlbumOpensTheAlbumsPhotos() {
        Activity main = home("13800000001", "parent123", "1");
        ClassAlbumActivity album = (ClassAlbumActivity) open(main, R.id.main_access3);
        waitForText(album, "手工课");
        assertTrue(texts(album).contains("1张"));
        clickRow(album.albumGrid.getRefreshableView(), 0);
        ImageGalleryActivity gallery = (ImageGalleryActivity) StandIn.next();
        StandIn.waitFor(() -> gallery.images.size() == 1);
        assertTrue(gallery.images.get(0).getBigImageUrl().endsWith("/media/img/campus1M.jpg"));
        assertEquals(1, gallery.adapter.getCount());

        // no network: a pull and a first load end, the spinner stops and the loading cover goes
        server.stop();
        StandIn.pull(album.albumGrid, false);
        StandIn.waitFor(() -> !album.albumGrid.isRefreshing());
        // Opening the album a second time after the stop exercises the first-load path. That path
        // ends only when the loading cover is gone.
        ClassAlbumActivity again = (ClassAlbumActivity) open(main, R.id.main_access3);
        StandIn.waitFor(() -> again.loadingCover.getVisibility() == View.GONE);
    }

    /** The album screen left leaves no threads of its own behind. */
    @Test
    public void classAlbumLeftStopsItsThreads() {
        Activity home = home("13800000001", "parent123", "1");
        // The baseline is taken after the home data has loaded, so the wait below counts only
        // threads the album screen adds.
        long threads = StandIn.volleyThreads();
        home.findViewById(R.id.main_access3).performClick();
        // The album is built from the captured intent with its own controller rather than taken
        // from StandIn.next, so the test can drive pause, stop and destroy.
        ActivityController<ClassAlbumActivity> album =
                Robolectric.buildActivity(ClassAlbumActivity.class, StandIn.nextIntent()).setup();
        waitForText(album.get(), "手工课");
        album.pause().stop().destroy();
        StandIn.waitFor(() -> StandIn.volleyThreads() == threads);
    }

    @Test
    public void schoolInfoMenuOpensEachPageAndClearsTheBookBadge() {
        // Server threads read the same state object, so additions are made while holding its lock.
        synchronized (server.getState()) {
            State.BookMessage m = new State.BookMessage();
            m.id = 9001;
            m.childId = "2002";
            m.uid = "1005";
            m.role = 2;
            m.content = "今天表现很好";
            m.time = "2026-01-01 10:00";
            server.getState().bookMessages.add(m);
        }
        login("13800000001", "parent123", "1");
        Activity main, early;
        // Holding the state lock stalls the server's handling of the home request, so the menu
        // opened inside this block is built before any home data exists.
        synchronized (server.getState()) { // the home data cannot arrive yet
            main = StandIn.next();
            early = open(main, R.id.main_access4);
        }
        assertEquals(View.GONE, early.findViewById(R.id.more_item_book_read).getVisibility());
        // Only after the lock is released can the home response arrive. The menu is then opened a
        // second time and must show the badge.
        StandIn.waitFor(() -> ((Fragment1) MainActivity.fragments.get(0)).getData() != null);
        Activity more = open(main, R.id.main_access4);
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_item_book_read).getVisibility());
        // items and screens are parallel arrays: the click on items[i] must launch screens[i], so
        // both arrays must be edited together.
        int[] items = {R.id.more_item_course, R.id.more_item_food, R.id.more_item_maillist,
                R.id.more_item_school_info, R.id.more_item_school_dynamic, R.id.more_item_book};
        Class<?>[] screens = {CoursesActivity.class, DietActivity.class, ContactActivity.class,
                AboutSchoolActivity.class, TrendsActivity.class, BookInfoActivity.class};
        for (int i = 0; i < items.length; i++) {
            more.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
        // The last item clicked is the notebook entry, and opening it is what hides the badge that
        // was visible before the loop.
        assertEquals(View.GONE, more.findViewById(R.id.more_item_book_read).getVisibility());
    }

    @Test
    public void coursesShowTheChosenDay() {
        CoursesActivity courses = (CoursesActivity) open(more("13800000001", "parent123", "1"), R.id.more_item_course);
        StandIn.waitFor(() -> courses.courses != null);
        // dayButtons is indexed from the first day shown, so index 2 is the third day. Selecting
        // it must also deselect index 0.
        courses.dayButtons[2].performClick();
        StandIn.waitFor(() -> texts(courses).contains("儿歌"));
        assertTrue(courses.dayButtons[2].isSelected());
        assertFalse(courses.dayButtons[0].isSelected());
    }

    @Test
    public void dietShowsTheMealsAndPagesByWeek() {
        synchronized (server.getState()) {
            // Day key "2" loses its whole menu and day key "3" loses only its mid-morning entry.
            // These changes drive the empty-day and missing-snack checks at the end of the test.
            server.getState().diet.remove("2");
            server.getState().diet.get("3").remove("midmorning");
        }
        DietActivity diet = (DietActivity) open(more("13800000001", "parent123", "1"), R.id.more_item_food);
        diet.dayButtons[0].performClick();
        waitForText(diet, "牛奶、鸡蛋饼");
        assertTrue(texts(diet).contains("小米粥、花卷"));
        diet.dayButtons[4].performClick();
        waitForText(diet, "红豆粥、发糕");
        // previous week: the title moves back seven days and Monday is shown again
        diet.findViewById(R.id.diet_prev_week_btn).performClick();
        List<Date> week = new ArrayList<>();
        // The expected title is derived the same way the app labels a week. dateToWeek fills the
        // list from a date seven days back, and elements 0 and 4 give the first and fifth day of
        // that week.
        com.lanreren.weitongnian.util.DateUtils.dateToWeek(new Date(System.currentTimeMillis() - 7 * 86400000L), week);
        SimpleDateFormat f = new SimpleDateFormat("MM月dd日");
        assertEquals("菜谱(" + f.format(week.get(0)) + "~" + f.format(week.get(4)) + ")",
                ((TextView) diet.findViewById(R.id.title)).getText().toString());
        assertTrue(diet.dayButtons[0].isSelected());
        // After the week changes, the first day is selected again and its meals reload.
        waitForText(diet, "牛奶、鸡蛋饼");
        // a day with no menu shows 暂无数据
        waitForText(diet, "暂无数据");
        // a day without its mid-morning snack shows the other meals
        diet.dayButtons[2].performClick();
        waitForText(diet, "米饭、清蒸鱼、胡萝卜炒肉、豆腐汤");
    }

    @Test
    public void contactsListTeachersFirstThenParentsByLetterAndDialTeachers() {
        synchronized (server.getState()) {
            State s = server.getState();
            // Each row holds a uid, a phone and a name. The name is used as both the nickname and
            // the real name.
            String[][] parents = {{"1101", "13800000011", "张爸爸"}, {"1102", "13800000012", "安安妈妈"}};
            for (String[] p : parents) {
                State.User u = new State.User();
                u.uid = p[0];
                u.phone = p[1];
                u.nickName = p[2];
                u.realname = p[2];
                u.type = 1;
                s.users.add(u);
                // The two phones are linked to child 2004, which brings both parents into the
                // list. With the one teacher, that makes three contacts.
                child("2004").parentPhones.add(p[1]);
            }
        }
        ContactActivity contacts = (ContactActivity) open(more("13800000001", "parent123", "1"), R.id.more_item_maillist);
        StandIn.waitFor(() -> contacts.contacts.size() == 3);
        // The teacher comes first, then the parents in letter order: the name whose initial is A
        // sorts before the one whose initial is Z.
        assertEquals("刘敏", contacts.contacts.get(0).getRealname());
        assertEquals("安安妈妈", contacts.contacts.get(1).getNickname());
        assertEquals("张爸爸", contacts.contacts.get(2).getNickname());
        // a parent sees no other parent's phone
        clickRow(contacts.contactListView.getRefreshableView(), 2);
        Activity parent = StandIn.next();
        assertEquals(View.INVISIBLE, parent.findViewById(R.id.layout_phone).getVisibility());
        // a teacher's phone dials
        clickRow(contacts.contactListView.getRefreshableView(), 1);
        Activity teacher = StandIn.next();
        assertTrue(texts(teacher).contains("教师"));
        teacher.findViewById(R.id.layout_phone).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialled comes from the teacher's record, not from the parent's own account.
        assertEquals("tel:13900000002", dial.getDataString());
    }

    @Test
    public void aboutSchoolShowsInfoTabsAndDials() {
        AboutSchoolActivity about = (AboutSchoolActivity) open(more("13800000001", "parent123", "1"),
                R.id.more_item_school_info);
        waitForText(about, "阳光幼儿园创办于2005年");
        assertTrue(texts(about).contains("027-55550123"));
        assertTrue(texts(about).contains("营养师配餐"));
        // setCurrenItem, spelled as the method stands, switches to the third tab.
        about.fragmentLayout.setCurrenItem(2);
        // The grid view exists only once that tab has been built, hence the null check before
        // counting its three items.
        StandIn.waitFor(() -> about.findViewById(R.id.gridView) != null
                && ((AdapterView<?>) about.findViewById(R.id.gridView)).getCount() == 3);
        about.findViewById(R.id.textView_phone).performClick();
        assertEquals("tel:027-55550123", started().getDataString());
    }

    /** The network is gone: the school info's loading dialog closes, and the teacher's notebook list ends loading. */
    @Test
    public void schoolInfoAndNotebookWithoutNetwork() {
        // A teacher account is used, so the notebook entry opens the child list rather than the
        // parent's notebook.
        Activity more = more("13900000002", "teacher456", "2");
        // The server is stopped only after the home data has loaded, so only the pages opened
        // afterwards meet the failure.
        server.stop();
        AboutSchoolActivity about = (AboutSchoolActivity) open(more, R.id.more_item_school_info);
        StandIn.waitFor(() -> "网络连接失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(about.progressDialog.isShowing());

        // The toast count is snapshotted so the wait detects any new failure toast, whatever its
        // text.
        int shown = ShadowToast.shownToastCount();
        ChildListActivity children = (ChildListActivity) open(more, R.id.more_item_book);
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(View.GONE, children.loadingCover.getVisibility());
        int again = ShadowToast.shownToastCount();
        // Pulling a second time without the network must also end the refresh and raise another
        // toast.
        StandIn.pull(children.contactListView, false);
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > again);
        assertFalse(children.contactListView.isRefreshing());
    }

    @Test
    public void schoolNewsOpensTheVideoOrThePhotoPage() {
        TrendsActivity trends = (TrendsActivity) open(more("13800000001", "parent123", "1"), R.id.more_item_school_dynamic);
        StandIn.waitFor(() -> trends.dynamics.size() == 3);
        // Row 1 holds a video item and row 2 a photo item. Each kind opens a different detail
        // activity.
        clickRow(trends.listView.getRefreshableView(), 1);
        Activity video = StandIn.next();
        assertEquals(TrendsVideoActivity.class, video.getClass());
        assertTrue(texts(video).contains("运动会精彩回放"));
        clickRow(trends.listView.getRefreshableView(), 2);
        Activity photos = StandIn.next();
        assertEquals(TrendsNoVideoActivity.class, photos.getClass());
        assertTrue(texts(photos).contains("共2张"));
        // the next page is empty: no more records, and the next pull asks no more
        StandIn.pull(trends.listView, true);
        StandIn.waitFor(() -> !trends.listView.isRefreshing());
        // The first pull returns an empty page. The second pull ends at once, and only the latest
        // toast is checked.
        StandIn.pull(trends.listView, true);
        StandIn.waitFor(() -> !trends.listView.isRefreshing());
        assertEquals("没有更多记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parentReadsAndWritesInTheNotebook() {
        synchronized (server.getState()) {
            State.Bookmark b = new State.Bookmark();
            b.id = 9002;
            b.childId = "2002";
            b.teacherId = "1005";
            b.classId = "302";
            b.content = "午睡很好";
            // bigMark "1" and small mark "4" are ids. The row rendered below must turn them into
            // their text labels.
            b.bigMark = "1";
            b.smallMarks.add("4");
            b.time = "2026-01-01 17:00";
            server.getState().bookmarks.add(b);
        }
        BookInfoActivity book = (BookInfoActivity) open(more("13800000001", "parent123", "1"), R.id.more_item_book);
        StandIn.waitFor(() -> book.bookList.size() == 1);
        // The adapter renders row 0 into a new view so its text can be read without scrolling the
        // list.
        String shown = StandIn.texts(book.adapter.getView(0, null, book.listView.getRefreshableView()));
        assertTrue(shown, shown.contains("表现优秀") && shown.contains("爱劳动") && shown.contains("午睡很好"));
        // An empty input is refused locally with a toast before any request is made.
        book.sendButton.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        book.inputEditText.setText("明天请假一天");
        book.sendButton.performClick();
        StandIn.waitFor(() -> book.bookList.size() == 2);
        synchronized (server.getState()) {
            // The last message in the list is the one just sent from the screen.
            State.BookMessage m = server.getState().bookMessages.get(server.getState().bookMessages.size() - 1);
            assertEquals("明天请假一天", m.content);
            assertEquals("2002", m.childId);
        }
    }

    @Test
    public void teacherRatesAChildFromTheNotebookList() {
        // For the teacher role, the notebook entry opens ChildListActivity, as the assert below
        // checks.
        Activity list = open(more("13900000002", "teacher456", "2"), R.id.more_item_book);
        assertEquals(ChildListActivity.class, list.getClass());
        ChildListActivity children = (ChildListActivity) list;
        StandIn.waitFor(() -> children.contacts.size() == 2);
        View row = children.adapter.getView(0, null, children.contactListView.getRefreshableView());
        row.findViewById(R.id.item_book_teacher_publish_btn).performClick();
        NewBookActivity form = (NewBookActivity) StandIn.next();
        // The form is ready once six small tags have loaded and a big tag has been preselected.
        StandIn.waitFor(() -> form.smallTags.size() == 6 && form.selectedTag != null);
        // the big mark from the popup, at most four small tags
        form.findViewById(R.id.new_book_tag_layout).performClick();
        // Popup row 1 chooses the big mark stored as "2". Choosing it must close the popup.
        clickRow((AdapterView<?>) form.tagPopup.getContentView(), 1);
        assertFalse(form.tagPopup.isShowing());
        AdapterView<?> grid = form.findViewById(R.id.gridView1);
        // Five tags are clicked, but only four are kept: the fifth click is refused with the limit
        // toast, so four small marks reach the server.
        for (int i = 0; i < 5; i++) {
            clickRow(grid, i);
        }
        assertEquals("最多只能选择4个标签", ShadowToast.getTextOfLatestToast());
        // an empty comment is refused
        form.findViewById(R.id.new_book_confirm).performClick();
        assertEquals("请输入老师评语", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.new_book_say_input)).setText("认真听讲");
        form.findViewById(R.id.new_book_confirm).performClick();
        StandIn.waitFor(form::isFinishing);
        assertEquals("评价发送成功", ShadowToast.getTextOfLatestToast());
        // A finished form returns result code 1 to the child list.
        assertEquals(1, shadowOf(form).getResultCode());
        synchronized (server.getState()) {
            List<State.Bookmark> marks = server.getState().bookmarks;
            State.Bookmark b = marks.get(marks.size() - 1);
            assertEquals(children.contacts.get(0).getChildId(), b.childId);
            assertEquals("认真听讲", b.content);
            assertEquals("2", b.bigMark);
            assertEquals(4, b.smallMarks.size());
        }
    }

    @Test
    public void notebookRuleFailureAndExpiredLogin() {
        Activity more = more("13900000002", "teacher456", "2");
        ChildListActivity children = (ChildListActivity) open(more, R.id.more_item_book);
        StandIn.waitFor(() -> children.contacts.size() == 2);
        // ret 2: the child left the class meanwhile; the form stays open with the server's message
        Intent intent = new Intent(children, NewBookActivity.class).putExtra("data", children.contacts.get(0));
        NewBookActivity form = Robolectric.buildActivity(NewBookActivity.class, intent).setup().get();
        synchronized (server.getState()) {
            // Moving the child to class 301 after the form is open makes the server reject the
            // mark with ret 2.
            child(children.contacts.get(0).getChildId()).classId = "301";
        }
        ((EditText) form.findViewById(R.id.new_book_say_input)).setText("认真听讲");
        form.findViewById(R.id.new_book_confirm).performClick();
        StandIn.waitFor(() -> "该孩子不在您的班级".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // ret 4: an expired login asks to log in again
        server.getState().expireToken("1005");
        Activity contacts = open(more, R.id.more_item_maillist);
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_confirm) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alert_dialog_confirm).performClick();
        // Confirming the dialog launches LoginActivity and finishes the screen that raised the
        // dialog.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(contacts.isFinishing());
    }
}
