package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.testpic.ImageGridActivity;
import com.example.testpic.TestPicActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanreren.weitongnian.javabean.ClassGroupData;
import com.lanreren.weitongnian.util.Cantent;
import com.tianwan.app.weitongnian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import standin.StandInServer;
import standin.State;

/** The class circle (MainActivity's tab 1): browse, publish, like, comment, delete (J15-J19). */
@RunWith(RobolectricTestRunner.class)
public class ClassCircleJobsTest {

    private StandInServer server;
    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() {
        server = StandIn.fresh();
    }

    /** Logs in through the splash as parent 13800000001 (class 301) and opens tab 1 until its list has loaded. */
    private void openCircle() {
        StandIn.saveLogin("13800000001", "parent123", "1");
        Robolectric.buildActivity(StartActivity.class).setup();
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        main = (MainActivity) StandIn.next();
        ((ViewGroup) main.fragmentLayout.getTabLayout()).getChildAt(1).performClick();
        list = main.findViewById(R.id.class_group_list).findViewById(android.R.id.list);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
    }

    /** The row of the post with this id (or of the temporary post for 0), as the adapter makes it now. */
    private View row(int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ClassGroupData && ((ClassGroupData) item).getId() == id) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    private State.Post post(int id) {
        synchronized (server.getState()) {
            return server.getState().posts.stream().filter(p -> p.id == id).findFirst().orElse(null);
        }
    }

    private State.Post newest() {
        synchronized (server.getState()) {
            return server.getState().posts.get(server.getState().posts.size() - 1);
        }
    }

    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static void pause() {
        long end = System.currentTimeMillis() + 300;
        StandIn.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Pulls the list up (load more) as a release at its end does, and waits until the list is done. */
    @SuppressWarnings("unchecked")
    private void pullUp() throws Exception {
        PullToRefreshListView view = main.findViewById(R.id.class_group_list);
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        view.setRefreshing(false);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(view)).onPullUpToRefresh(view);
        StandIn.waitFor(() -> !view.isRefreshing());
    }

    @Test
    public void browseShowsPostsPagesPhotosAndVideo() throws Exception {
        synchronized (server.getState()) {
            for (int i = 0; i < 9; i++) {
                State.Post p = new State.Post();
                p.id = 100 + i;
                p.type = 3;
                p.classId = "301";
                p.senderUid = "1001";
                p.content = "旧动态" + i;
                p.sendTime = "2020-01-01 09:00";
                server.getState().posts.add(p);
            }
        }
        openCircle();
        String text = StandIn.texts(row(202));
        assertTrue(text, text.contains("宝贝今天回家主动给我们唱了新学的儿歌。") && text.contains("觉得很赞"));
        assertTrue(text, text.contains("王老师 : 小明真棒") && text.contains("小明妈妈 回复 王老师 : 谢谢老师"));
        assertEquals(12, list.getAdapter().getCount()); // 10 posts and the header and footer
        pullUp();
        assertEquals(14, list.getAdapter().getCount());
        pullUp(); // an empty page
        assertEquals(14, list.getAdapter().getCount());
        pullUp();
        assertEquals("没有更多记录", ShadowToast.getTextOfLatestToast());

        ViewGroup grid = row(201).findViewById(R.id.class_group_img_container);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        Dialog photos = ShadowDialog.getLatestDialog();
        assertTrue(photos.isShowing());
        StandIn.waitFor(() -> photos.findViewById(1) != null && ((ImageView) photos.findViewById(1)).getDrawable() != null);
        photos.findViewById(R.id.textView1).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("图片已保存至" + Cantent.SDCARD + "/wtn/"));
        photos.dismiss();

        row(203).findViewById(R.id.class_group_video_container).performClick();
        assertTrue(started().getStringExtra("url").endsWith("/media/video/post203.m3u8"));
        Activity play = StandIn.next();
        assertEquals(PlayVideoActivity.class, play.getClass());
    }
}
