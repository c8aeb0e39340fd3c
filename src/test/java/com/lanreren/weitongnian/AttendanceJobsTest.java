/*
 * Drives the app's attendance screens through Robolectric, first as a parent and then as a
 * teacher. Each test logs in with mainAs and follows each activity started for a result with open.
 * It then checks both the text on screen and the records held in the State object. setUp gives
 * every test a new State. Tests also change that State directly to simulate events on the server
 * side, such as an expired token or a leave filed elsewhere, and marked and onLeave read today's
 * records back from it. Results are passed back by hand with receiveResult, because open builds
 * each child activity apart from its parent.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.lanreren.weitongnian.fragment.EntranceGoFragment;
import com.lanreren.weitongnian.javabean.ChildEntranceData;
import com.tianwan.app.weitongnian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import standin.State;

/** J30 parent attendance (today, week, leave request, the event page) and J31 teacher attendance (marking, batch, leave). */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    /**
     * The State for the current test. Every read and write of it in this class holds its monitor,
     * so it is never read halfway through a change made under the same lock.
     */
    private State state;

    @Before
    public void setUp() {
        // Taken from StandIn.fresh() before each test, so every check reads the data set up for
        // that test alone.
        state = StandIn.fresh().getState();
    }

    @Test
    public void parentSeesTodayAndAsksForLeave() {
        Activity main = mainAs("13800000001", "parent123", "1");
        // the home banner of an event page opens EntranceInfoActivity (request 23) with the user appended
        ViewGroup banners = (ViewGroup) ((ViewGroup) main.findViewById(R.id.vp)).getChildAt(0);
        // The banner pager fills in later, so index 1 is clicked only once two banners exist.
        StandIn.waitFor(() -> banners.getChildCount() == 2);
        banners.getChildAt(1).performClick();
        // open also asserts the request code, so a changed code fails at this point.
        Activity info = open(main, EntranceInfoActivity.class, 23);
        assertEquals("活动介绍", StandIn.text(info, R.id.title));
        // The token's value is not fixed, so only the part up to token= is matched, including the
        // user id 1002.
        assertTrue(shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadedUrl()
                .contains("/page/huodongjieshao?id=2&uid=1002&token="));

        main.findViewById(R.id.main_access2).performClick();
        Activity parents = open(main, EntranceParentsActivity.class, 15);
        // Waits for the expected row, today's arrival at 08:05 with its video link, joined with
        // newlines the way StandIn.texts returns it.
        StandIn.waitFor(() -> StandIn.texts(parents.findViewById(R.id.entrance_parents_list)).equals("入园\n08:05\n视频\n"));
        parents.findViewById(R.id.entrance_parents_video).performClick();
        // The video player is started with a plain startActivity, not for a result, so it is read
        // from getNextStartedActivity rather than through open.
        Intent video = shadowOf(parents).getNextStartedActivity();
        assertEquals(AttendanceRecordActivity.class.getName(), video.getComponent().getClassName());
        // Only the path suffix is compared, so the host part of the address is never checked.
        assertTrue(video.getStringExtra("data").endsWith("/media/video/att401.m3u8"));

        parents.findViewById(R.id.entrance_parents_absent).performClick();
        Activity absent = open(parents, AbsentActivity.class, 14);
        ((EditText) absent.findViewById(R.id.text_commen_input)).setText("感冒，请假一天");
        absent.findViewById(R.id.btn_commen_confirm).performClick();
        // The screen finishes only after the server accepts the leave, so onLeave is checked after
        // the wait. On a refusal it stays open, as the next test shows.
        StandIn.waitFor(absent::isFinishing);
        assertTrue(onLeave("2001", "感冒，请假一天"));
        // the reason goes back through the attendance screen to the home screen (request 15)
        assertEquals(1, shadowOf(absent).getResultCode());
        // Results are forwarded by hand. absent's result intent reaches parents with code 1, and
        // parents must then set its own result, carrying the reason under absentmsg.
        shadowOf(parents).receiveResult(absent.getIntent(), 1, shadowOf(absent).getResultIntent());
        assertEquals(1, shadowOf(parents).getResultCode());
        assertEquals("感冒，请假一天", shadowOf(parents).getResultIntent().getStringExtra("absentmsg"));
        // Handing the parents' result to main shows 请假 in both the arrival and the departure slot
        // of the home screen.
        shadowOf(main).receiveResult(parents.getIntent(), 1, shadowOf(parents).getResultIntent());
        assertEquals("请假", StandIn.text(main, R.id.time_ruyuan));
        assertEquals("请假", StandIn.text(main, R.id.time_liyuan));
    }

    @Test
    public void parentLeaveRequestChecksAndErrors() {
        Activity main = mainAs("13800000001", "parent123", "1");
        main.findViewById(R.id.main_access2).performClick();
        Activity parents = open(main, EntranceParentsActivity.class, 15);
        parents.findViewById(R.id.entrance_parents_absent).performClick();
        Activity absent = open(parents, AbsentActivity.class, 14);
        View confirm = absent.findViewById(R.id.btn_commen_confirm);
        EditText reason = (EditText) absent.findViewById(R.id.text_commen_input);

        // Empty input is rejected with a toast, and the button stays enabled.
        confirm.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isEnabled());

        // blank text passes the app's check; the server refuses it (ret 2) and the form can be sent again
        reason.setText("   ");
        confirm.performClick();
        // The button is disabled while the request is out and enabled again when the answer comes
        // back. Waiting for isEnabled is how the test knows the server has replied.
        assertFalse(confirm.isEnabled());
        StandIn.waitFor(confirm::isEnabled);
        assertEquals("请输入请假备注", ShadowToast.getTextOfLatestToast());
        assertFalse(absent.isFinishing());

        // ret 4: the session has expired -> the relogin dialog
        synchronized (state) {
            // MainActivity.currentUser holds the parent logged in by mainAs, so it is that
            // parent's token that expires.
            state.expireToken(MainActivity.currentUser.getUid());
        }
        reason.setText("发烧");
        confirm.performClick();
        // The relogin dialog is told apart by its alert_dialog_confirm view, so a null latest
        // dialog or some other dialog cannot end the wait.
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_confirm) != null);
        // The refused request must leave no leave record for child 2001.
        assertFalse(onLeave("2001", "发烧"));
    }

    @Test
    public void parentWeekRecordsFromContacts() {
        Activity main = mainAs("13800000001", "parent123", "1");
        main.findViewById(R.id.main_access4).performClick();
        // The More screen is started without a result, so StandIn.next picks it up.
        Activity more = StandIn.next();
        more.findViewById(R.id.more_item_maillist).performClick();
        Activity contacts = StandIn.next();
        // The contacts list loads later, and the entrance-log button exists only once a row has
        // been drawn.
        StandIn.waitFor(() -> contacts.findViewById(R.id.item_entrance_log_list_view_btn) != null);
        contacts.findViewById(R.id.item_entrance_log_list_view_btn).performClick();
        Activity week = open(contacts, EntranceListActivity.class, 2);
        // Dates appear in LocalDate.toString form. Today shows only the arrival at 08:05, and
        // yesterday shows an arrival at 08:10 and a departure at 16:35.
        StandIn.waitFor(() -> StandIn.texts(week.getWindow().getDecorView()).contains(LocalDate.now() + "\n08:05\n"));
        assertTrue(StandIn.texts(week.getWindow().getDecorView()).contains(LocalDate.now().minusDays(1) + "\n08:10\n16:35\n"));
    }

    @Test
    public void teacherMarksArrivalLeaveAndBatch() {
        EntranceTeacherActivity teacher = teacherScreen();
        GridView come = (GridView) teacher.findViewById(R.id.gridView);

        // tap a child not yet arrived: 入园; tap again: 取消入园
        tap(come, "张小红");
        assertEquals("入园", dialogButton());
        // submit sends the mark. In marked, type 1 is an arrival and type 2 a departure.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // Marking 张小红 (child 2003) raises the arrived count from 1人 to 2人, and cancelling brings
        // it back to 1人.
        StandIn.waitFor(() -> marked("2003", 1) && StandIn.text(teacher, R.id.textView_come).equals("2人"));
        tap(come, "张小红");
        assertEquals("取消入园", dialogButton());
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        StandIn.waitFor(() -> !marked("2003", 1) && StandIn.text(teacher, R.id.textView_come).equals("1人"));

        // leave tab: add a leave for 张小红
        ((View) teacher.findViewById(R.id.tab_text3).getParent()).performClick();
        // imageView_add sits on the leave tab's page, which exists only after that tab has been
        // chosen.
        StandIn.waitFor(() -> teacher.findViewById(R.id.imageView_add) != null);
        teacher.findViewById(R.id.imageView_add).performClick();
        AddQingjiaActivity add = (AddQingjiaActivity) open(teacher, AddQingjiaActivity.class, 12);
        ((EditText) add.findViewById(R.id.editText_content)).setText("家里有事");
        tap((GridView) add.findViewById(R.id.gridView), "张小红");
        add.findViewById(R.id.new_notify).performClick();
        StandIn.waitFor(add::isFinishing);
        assertTrue(onLeave("2003", "家里有事"));
        assertEquals(1, shadowOf(add).getResultCode());
        // A null result intent is enough here. Result code 1 makes the teacher screen reload, and
        // the leave count goes from 1人 to 2人.
        shadowOf(teacher).receiveResult(add.getIntent(), 1, null);
        StandIn.waitFor(() -> StandIn.text(teacher, R.id.textView_qingjia_come).equals("2人")
                && StandIn.texts(teacher.findViewById(R.id.qingjia_list)).contains("张小红\n"));

        // batch departure: "select all" picks the one child neither gone nor on leave (李小明)
        goPage(teacher).findViewById(R.id.textView_piliang).performClick();
        // The same activity handles batch arrival and batch departure. Its title shows which one;
        // here it is 批量离园, since it was opened from the departure page.
        PiLiangActivity batch = (PiLiangActivity) open(teacher, PiLiangActivity.class, 12);
        assertEquals("批量离园", StandIn.text(batch, R.id.title));
        batch.findViewById(R.id.linearLayout2).performClick();
        batch.findViewById(R.id.new_notify).performClick();
        StandIn.waitFor(batch::isFinishing);
        // Only child 2001 gets a departure. Children 2003 and 2005 must get none.
        assertTrue(marked("2001", 2));
        assertFalse(marked("2003", 2) || marked("2005", 2));
        shadowOf(teacher).receiveResult(batch.getIntent(), 1, null);
        // The departure count shows 1人 once the screen has reloaded.
        StandIn.waitFor(() -> StandIn.text(teacher, R.id.textView_go).equals("1人"));
    }

    @Test
    public void teacherChecksAndErrors() {
        EntranceTeacherActivity teacher = teacherScreen();
        GridView come = (GridView) teacher.findViewById(R.id.gridView);

        // batch arrival: arrived, on leave, nothing chosen
        teacher.findViewById(R.id.textView_piliang).performClick();
        // Opened from the arrival page's button, so this batch marks arrivals.
        PiLiangActivity batch = (PiLiangActivity) open(teacher, PiLiangActivity.class, 12);
        GridView batchGrid = (GridView) batch.findViewById(R.id.gridView);
        // A child who has already arrived or is on leave cannot be chosen. Each tap only shows a
        // toast.
        tap(batchGrid, "李小明");
        assertEquals("该孩子已入园", ShadowToast.getTextOfLatestToast());
        tap(batchGrid, "赵小宇");
        assertEquals("该孩子已请假", ShadowToast.getTextOfLatestToast());
        batch.findViewById(R.id.new_notify).performClick();
        assertEquals("请先选择孩子", ShadowToast.getTextOfLatestToast());
        // Finishing with result code 0 returns to the teacher screen with nothing to reload.
        batch.finish();
        shadowOf(teacher).receiveResult(batch.getIntent(), 0, null);

        // ret 2: the parent asked for leave after the list was loaded
        synchronized (state) {
            // The leave is written straight into State after the teacher's list was loaded. The
            // list still shows 张小红 as not yet arrived, so the tap offers 入园 and the server refuses
            // it.
            State.Leave leave = new State.Leave();
            leave.childId = "2003";
            leave.date = LocalDate.now().toString();
            leave.remark = "生病";
            state.leaves.add(leave);
        }
        tap(come, "张小红");
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        StandIn.waitFor(() -> "张小红已请假".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(marked("2003", 1));

        // another date (date picker): that day's records can't be changed and no leave can be added
        ((View) teacher.findViewById(R.id.tab_text3).getParent()).performClick();
        StandIn.waitFor(() -> teacher.findViewById(R.id.imageView_add) != null);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Moving to yesterday hides the add button, and both single taps and the batch button
        // answer with toasts. Moving back to today brings the button back.
        pickDate(teacher, yesterday);
        assertEquals(View.GONE, teacher.findViewById(R.id.imageView_add).getVisibility());
        tap(come, "李小明");
        assertEquals("考勤记录不能更改,请切换日期后再试", ShadowToast.getTextOfLatestToast());
        goPage(teacher).findViewById(R.id.textView_piliang).performClick();
        assertEquals("只能更改今日考勤,请先切换日期", ShadowToast.getTextOfLatestToast());
        pickDate(teacher, LocalDate.now());
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.imageView_add).getVisibility());

        // leave request: no remark, a child already on leave, no child chosen, then ret 4 -> relogin dialog
        teacher.findViewById(R.id.imageView_add).performClick();
        AddQingjiaActivity add = (AddQingjiaActivity) open(teacher, AddQingjiaActivity.class, 12);
        GridView addGrid = (GridView) add.findViewById(R.id.gridView);
        // The checks run in this order: a missing remark is reported before a missing child.
        add.findViewById(R.id.new_notify).performClick();
        assertEquals("请输入请假备注", ShadowToast.getTextOfLatestToast());
        tap(addGrid, "赵小宇");
        // 赵小宇 is already on leave today, so the grid refuses to select the child.
        assertEquals("该小孩已请假", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.editText_content)).setText("家里有事");
        add.findViewById(R.id.new_notify).performClick();
        assertEquals("请先选择孩子", ShadowToast.getTextOfLatestToast());
        // 李小明 is chosen before the token expires, so the next submit passes the app's own checks
        // and reaches the server.
        tap(addGrid, "李小明");
        synchronized (state) {
            state.expireToken(MainActivity.currentUser.getUid());
        }
        add.findViewById(R.id.new_notify).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_confirm) != null);
        assertFalse(onLeave("2001", "家里有事"));

        // the network is gone: the submit's dialog closes with the error
        StandIn.server.stop();
        add.findViewById(R.id.new_notify).performClick();
        StandIn.waitFor(() -> "网络连接失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // progressDialog is read straight off the activity to prove the failed request did not
        // leave it showing.
        assertFalse(add.progressDialog.isShowing());
    }

    @Test
    public void teacherScreenWithANamelessChildAndAfterRecreation() {
        synchronized (state) {
            // An empty name for child 2003 checks that the screen still builds and counts all
            // three children.
            state.children.stream().filter(c -> c.childId.equals("2003")).findFirst().get().name = "";
        }
        Activity main = mainAs("13900000001", "teacher123", "2");
        main.findViewById(R.id.main_access2).performClick();
        // Built with its own ActivityController instead of through open, so that the test can call
        // recreate on it.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<EntranceTeacherActivity> controller =
                Robolectric.buildActivity(EntranceTeacherActivity.class, started.intent).setup();
        StandIn.waitFor(() -> StandIn.text(controller.get(), R.id.entrance_teacher_total).equals("全班3人"));
        assertEquals("1人", StandIn.text(controller.get(), R.id.textView_come));

        // the system rebuilds the screen (a rotation): its fragments come back and the counts load again
        controller.recreate();
        // recreate replaces the activity instance, so controller.get() is read again afterwards.
        EntranceTeacherActivity teacher = controller.get();
        StandIn.waitFor(() -> StandIn.text(teacher, R.id.entrance_teacher_total).equals("全班3人")
                && StandIn.text(teacher, R.id.textView_come).equals("1人"));
        tap((GridView) teacher.findViewById(R.id.gridView), "李小明");
        // 李小明 has already arrived, so his dialog offers to cancel the arrival.
        assertEquals("取消入园", dialogButton());
    }

    /** The header's date picker (EntranceDateSetListener), set to the given day. */
    private static void pickDate(EntranceTeacherActivity teacher, LocalDate day) {
        teacher.findViewById(R.id.entrance_teacher_pick_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog's listener is called directly. DatePicker months start at zero, so a
        // LocalDate month of 3 is passed as 2.
        shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), day.getYear(),
                day.getMonthValue() - 1, day.getDayOfMonth());
        // The wait ends when the header shows the new date, so checks made after pickDate see the
        // screen for that day.
        StandIn.waitFor(() -> StandIn.text(teacher, R.id.entrance_teacher_date).equals(day.toString()));
    }

    /** A teacher's home tile "出入园" opens the teacher's attendance screen (request 15). */
    private static EntranceTeacherActivity teacherScreen() {
        Activity main = mainAs("13900000001", "teacher123", "2");
        main.findViewById(R.id.main_access2).performClick();
        EntranceTeacherActivity teacher = (EntranceTeacherActivity) open(main, EntranceTeacherActivity.class, 15);
        // 全班3人 appearing shows that the class list has loaded before the counts are read.
        StandIn.waitFor(() -> StandIn.text(teacher, R.id.entrance_teacher_total).equals("全班3人"));
        assertEquals(LocalDate.now().toString(), StandIn.text(teacher, R.id.entrance_teacher_date));
        // 李小明 arrived, 赵小宇 on leave, 张小红 not yet
        assertEquals("1人", StandIn.text(teacher, R.id.textView_come));
        assertEquals("2人", StandIn.text(teacher, R.id.textView_uncome));
        assertEquals("1人", StandIn.text(teacher, R.id.textView_qingjia_come));
        return teacher;
    }

    /** Logs in through the app (splash, auto-login) and returns the main screen once its home tab is there. */
    private static Activity mainAs(String phone, String pwd, String role) {
        Activity main = StandIn.main(phone, pwd, role);
        // main_access2 is the attendance tile on the home tab. Its presence means the tab has been
        // laid out.
        StandIn.waitFor(() -> main.findViewById(R.id.main_access2) != null);
        return main;
    }

    /** The activity `from` started for a result, created and resumed. */
    private static Activity open(Activity from, Class<? extends Activity> type, int requestCode) {
        // Takes the next start made for a result, which removes it from from's queue.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Robolectric also records the start on the application. Draining it here keeps later
        // reads of the application's queue from seeing this start a second time.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        // setup runs create, start and resume, so the views are ready when this returns.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /**
     * Clicks the first grid item whose child name equals name, passing its position as both
     * position and id. The items must be ChildEntranceData.Data. If no name matches, for example
     * because the list has not loaded, it throws an AssertionError naming the child.
     */
    private static void tap(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ChildEntranceData.Data) grid.getAdapter().getItem(i)).getName().equals(name)) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Returns the view of the first EntranceGoFragment among the teacher screen's fragments.
     * Searching inside it reaches the departure page's own batch button, rather than the first
     * textView_piliang the activity would find.
     */
    private static View goPage(EntranceTeacherActivity teacher) {
        for (Fragment f : teacher.getSupportFragmentManager().getFragments()) {
            if (f instanceof EntranceGoFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no departure page");
    }

    private static String dialogButton() {
        // Reads the action label, 入园 or 取消入园, from the latest dialog.
        return StandIn.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView_3);
    }

    /**
     * True if State holds a record of the given type for the child dated today, compared as
     * LocalDate.toString. These tests use type 1 for an arrival and 2 for a departure.
     */
    private boolean marked(String childId, int type) {
        synchronized (state) {
            return state.attendance.stream().anyMatch(a -> a.childId.equals(childId) && a.type == type
                    && a.date.equals(LocalDate.now().toString()));
        }
    }

    /**
     * True if State holds a leave for the child dated today whose remark equals remark exactly. A
     * refused request leaves this false.
     */
    private boolean onLeave(String childId, String remark) {
        synchronized (state) {
            return state.leaves.stream().anyMatch(l -> l.childId.equals(childId) && l.remark.equals(remark)
                    && l.date.equals(LocalDate.now().toString()));
        }
    }
}
