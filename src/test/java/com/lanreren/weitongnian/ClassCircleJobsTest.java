/*
 * Drives the class-circle tab of MainActivity through Robolectric against a StandInServer whose
 * State holds the posts, uploads and tokens that the tests read back. Each test starts from
 * StandIn.fresh(), logs in through openCircle(), then acts on rows that row() rebuilds from the
 * list adapter and checks the server through post() and newest(), which read State while locked on
 * that State object. Publishing goes in a fixed order: media() writes the files and registers the
 * Media provider, compose() opens the editor from the toolbar, pickTwoPhotos() or a video pick
 * fills it, and publish() confirms and passes the editor's result to MainActivity while holding
 * the same lock.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.testpic.ImageGridActivity;
import com.example.testpic.TestPicActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanreren.weitongnian.javabean.ClassGroupData;
import com.lanreren.weitongnian.javabean.ImageData;
import com.lanreren.weitongnian.service.ClassGroupUploadImageTaskQueue;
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

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.nio.file.Files;

import standin.StandInServer;
import standin.State;

/** The class circle (MainActivity's tab 1): browse, publish, like, comment, delete (J15-J19). */
@RunWith(RobolectricTestRunner.class)
public class ClassCircleJobsTest {

    /**
     * Set per test in setUp and reassigned when a test starts a new server on the same port, so
     * post() and newest() always read the server the app is talking to now.
     */
    private StandInServer server;
    /**
     * main and list stay null until openCircle() runs, so row(), pull() and compose() need it
     * called first.
     */
    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() {
        // A fresh server per test, so posts added, removed or liked in one test do not carry over
        // into the next.
        server = StandIn.fresh();
    }

    /** Logs in through the splash as parent 13800000001 (class 301) and opens tab 1 until its list has loaded. */
    private void openCircle() {
        main = StandIn.main("13800000001", "parent123", "1");
        ((ViewGroup) main.fragmentLayout.getTabLayout()).getChildAt(1).performClick();
        list = main.findViewById(R.id.class_group_list).findViewById(android.R.id.list);
        // The adapter also counts a header and a footer row (see the 12 = 10 + 2 check below), so
        // a count above 2 means at least one post has arrived.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
    }

    /** The row of the post with this id (or of the temporary post for 0), as the adapter makes it now. */
    private View row(int id) {
        // Header and footer positions hold no ClassGroupData, which is why the instanceof check
        // comes before the id comparison.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ClassGroupData && ((ClassGroupData) item).getId() == id) {
                // Passing null as convertView builds a new view, so the result shows the adapter's
                // data at this moment rather than whatever is on screen. The method returns null
                // once the post has left the adapter, and the tests use that to check that a post
                // is gone.
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    private State.Post post(int id) {
        // The lock is on the State object itself, the same one publish() holds, so the list is not
        // read while another holder of the lock changes it.
        synchronized (server.getState()) {
            return server.getState().posts.stream().filter(p -> p.id == id).findFirst().orElse(null);
        }
    }

    private State.Post newest() {
        synchronized (server.getState()) {
            // The last element is the post added most recently. An empty list would throw here,
            // not return null.
            return server.getState().posts.get(server.getState().posts.size() - 1);
        }
    }

    private Intent started() {
        // peek leaves the intent in the queue, unlike getNextStartedActivity at the album step, so
        // the activity it names can still be taken afterwards.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static void pause() {
        // The deadline is fixed when the call starts, so this waits for about 300 ms of wall time
        // through StandIn.waitFor instead of blocking the thread in a sleep.
        long end = System.currentTimeMillis() + 300;
        StandIn.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A finger pulling the list down (reload) or up (load more, waiting until it is done). */
    private void pull(boolean up) {
        PullToRefreshListView view = main.findViewById(R.id.class_group_list);
        StandIn.pull(view, up);
        // Only a load-more pull is waited for. After a reload the caller decides what to wait for,
        // as with the re-login dialog in deletedPostAndExpiredToken.
        if (up) {
            StandIn.waitFor(() -> !view.isRefreshing());
        }
    }

    @Test
    public void browseShowsPostsPagesPhotosAndVideo() throws Exception {
        // These 9 text posts of class 301 join the posts already in State. By the asserts below,
        // the first page shows 10 posts (12 rows), the next pull adds 2 (14 rows), and after that
        // the pages are empty.
        synchronized (server.getState()) {
            for (int i = 0; i < 9; i++) {
                State.Post p = new State.Post();
                p.id = 100 + i;
                // Type 3 is the kind a text-only publish produces, as publishTextWithEmoji checks.
                // Photo posts come back as 2 and video posts as 1.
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
        // A reply is rendered as "sender 回复 target : text" and a plain comment as "sender : text".
        assertTrue(text, text.contains("王老师 : 小明真棒") && text.contains("小明妈妈 回复 王老师 : 谢谢老师"));
        assertEquals(12, list.getAdapter().getCount()); // 10 posts and the header and footer
        pull(true);
        assertEquals(14, list.getAdapter().getCount());
        // The empty page adds no rows and raises no toast. By these asserts, only the pull after
        // it shows the no-more-records toast.
        pull(true); // an empty page
        assertEquals(14, list.getAdapter().getCount());
        pull(true);
        assertEquals("没有更多记录", ShadowToast.getTextOfLatestToast());

        // Post 201 has two photos, and each one is a child of this container.
        ViewGroup grid = row(201).findViewById(R.id.class_group_img_container);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        Dialog photos = ShadowDialog.getLatestDialog();
        assertTrue(photos.isShowing());
        // The dialog's pages take the photo's index as their view id, so id 1 is the second photo.
        // The wait ends when its drawable has loaded.
        StandIn.waitFor(() -> photos.findViewById(1) != null && ((ImageView) photos.findViewById(1)).getDrawable() != null);
        photos.findViewById(R.id.textView1).performClick();
        // Saving succeeds only with the image loaded, and the toast names a path under
        // Cantent.SDCARD plus "/wtn/".
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("图片已保存至" + Cantent.SDCARD + "/wtn/"));
        photos.dismiss();

        row(203).findViewById(R.id.class_group_video_container).performClick();
        // The player gets the post's stream address through the "url" extra.
        assertTrue(started().getStringExtra("url").endsWith("/media/video/post203.m3u8"));
        Activity play = StandIn.next();
        assertEquals(PlayVideoActivity.class, play.getClass());
    }

    /** The device's media store: an album "Camera" with two photos, the app's own album, and one video. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; media() sets this
         * directory before registering the provider.
         */
        static String dir;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Providers are matched on the URI path suffix. Images a and b share bucket b1
            // "Camera", and c sits alone in bucket b2, the app's own album that the picker leaves
            // out.
            if (uri.getPath().endsWith("images/media")) {
                MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data", "bucket_id", "bucket_display_name" });
                c.addRow(new Object[] { 1, dir + "/a.jpg", "b1", "Camera" });
                c.addRow(new Object[] { 2, dir + "/b.jpg", "b1", "Camera" });
                c.addRow(new Object[] { 3, dir + "/c.jpg", "b2", "weitongnian" });
                return c;
            }
            if (uri.getPath().endsWith("video/media")) {
                // the device's own column order; a projection picks and orders the columns
                List<String> columns = List.of("_id", "_data", "_size", "_display_name");
                // 2048 bytes is far below the picker's 30M limit, so this video stays in the list.
                Object[] values = { 7, dir + "/v.mp4", 2048, "v.mp4" };
                // With no projection, all four columns come back in the order above. Otherwise the
                // cursor has just the requested columns, in the requested order.
                MatrixCursor c = new MatrixCursor(projection == null ? columns.toArray(new String[0]) : projection);
                MatrixCursor.RowBuilder row = c.newRow();
                for (String column : c.getColumnNames()) {
                    // Each value is found by its column's position in the full list. A projected
                    // column not named there gives index -1, and the lookup throws.
                    row.add(values[columns.indexOf(column)]);
                }
                return c;
            }
            return new MatrixCursor(new String[] { "_id", "_data" }); // no thumbnails
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider only answers queries: inserts return no URI, and delete and update
            // report 0 rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Kept by compose() so that publish() can return the editor's result against the same request
     * intent MainActivity started it with.
     */
    private Intent composeIntent;

    /** Tab 1's menu item "发布" (request 10). */
    private NewClassGroupActivity compose() {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu(); // tab 1 shows "发布"
        // The wait is for the edit action to exist and be visible in the toolbar menu, so the
        // click does not reach a menu that lacks it.
        StandIn.waitFor(() -> menu.findItem(R.id.action_edit) != null && menu.findItem(R.id.action_edit).isVisible());
        shadowOf(main).clickMenuItem(R.id.action_edit);
        // Read before StandIn.next() takes the activity, so the request intent is still at hand.
        composeIntent = started();
        return (NewClassGroupActivity) StandIn.next();
    }

    /** Taps "确定" and hands the screen's result back to MainActivity; the uploads wait for the stand-in until then. */
    private void publish(NewClassGroupActivity add) {
        // The lock stays held until MainActivity has received the result. By this method's own
        // comment, the uploads that need it wait, so the temporary post with id 0 appears before
        // any upload can finish.
        synchronized (server.getState()) {
            add.findViewById(R.id.more).performClick();
            StandIn.waitFor(add::isFinishing);
            shadowOf(main).receiveResult(composeIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        }
    }

    /**
     * Depth-first search in child order that returns the first view of the type, the root
     * included, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void media() throws Exception {
        // The files only need to exist at the paths in the provider's _data column; each one holds
        // the short text "file " plus its name, not image or video data.
        File dir = new File(Cantent.SDCARD, "DCIM");
        dir.mkdirs();
        for (String name : new String[] { "a.jpg", "b.jpg", "c.jpg", "v.mp4" }) {
            Files.write(new File(dir, name).toPath(), ("file " + name).getBytes());
        }
        Media.dir = dir.getPath();
        // The authority "media" is the one MediaStore URIs use, so queries for images and videos
        // reach this provider.
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    /** The photo button, album "Camera", its two photos, "完成"; the results go back as on a device. */
    private void pickTwoPhotos(NewClassGroupActivity add) {
        add.findViewById(R.id.select_photo).performClick();
        Intent pickAlbum = started();
        TestPicActivity albums = (TestPicActivity) StandIn.next();
        GridView buckets = albums.findViewById(R.id.gridview);
        StandIn.waitFor(() -> buckets.getCount() > 0);
        // Three images come back, but only bucket b1 is listed.
        assertEquals(1, buckets.getCount()); // the app's own album "weitongnian" is left out
        buckets.performItemClick(null, 0, 0);
        // get rather than peek consumes this intent, so later started() calls do not see it.
        Intent pickPhotos = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Parcel parcel = Parcel.obtain(); // the album's images cross a parcel, as between a device's activities
        pickPhotos.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The photo grid is built from the parcelled copy, so its extras must survive being
        // written to and read from a Parcel.
        ImageGridActivity photos = Robolectric.buildActivity(ImageGridActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        parcel.recycle();
        GridView grid = photos.findViewById(R.id.gridview);
        // Child 0 of each cell is its selection toggle. Tapping it in the first two cells picks
        // a.jpg and b.jpg.
        for (int i = 0; i < 2; i++) {
            ((ViewGroup) grid.getAdapter().getView(i, null, grid)).getChildAt(0).performClick();
        }
        photos.findViewById(R.id.select_photo_confirm).performClick();
        // Both results are passed back by hand with no data intent. The picked photos show up
        // later in the editor's count and in NewClassGroupActivity.selectedImages.
        shadowOf(albums).receiveResult(pickPhotos, shadowOf(photos).getResultCode(), null);
        assertTrue(albums.isFinishing());
        shadowOf(add).receiveResult(pickAlbum, shadowOf(albums).getResultCode(), null);
    }

    @Test
    public void publishTextWithEmoji() {
        openCircle();
        NewClassGroupActivity add = compose();
        View confirm = add.findViewById(R.id.more);
        // The button is not clickable while the input is empty, but performClick still runs its
        // listener, and that listener refuses with a toast and keeps the screen open.
        assertFalse(confirm.isClickable());
        confirm.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        add.findViewById(R.id.imageView1).performClick();
        View panel = add.findViewById(R.id.layout_biaoqing);
        // The emoji grid inside the panel fills later, so the wait is for it to have items before
        // one is tapped.
        StandIn.waitFor(() -> find(panel, GridView.class) != null && find(panel, GridView.class).getCount() > 0);
        // The first emoji goes into the text as "[_001]" ahead of the typed words, which is what
        // the server stores below.
        find(panel, GridView.class).performItemClick(null, 0, 0);
        EditText input = add.findViewById(R.id.add_class_txt_input);
        input.append("今天天气真好");
        assertTrue(confirm.isClickable());
        confirm.performClick();
        StandIn.waitFor(add::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        State.Post p = newest();
        assertEquals("[_001]今天天气真好", p.content);
        assertEquals(3, p.type);
        StandIn.waitFor(() -> row(p.id) != null); // com.upload.success reloads the list
    }

    @Test
    public void publishPhotosThenAVideo() throws Exception {
        media();
        openCircle();
        NewClassGroupActivity add = compose();
        ((EditText) add.findViewById(R.id.add_class_txt_input)).setText("两张照片");
        pickTwoPhotos(add);
        // The screen allows 9 photos: 2 are picked, so 7 remain.
        assertTrue(StandIn.texts(add.getWindow().getDecorView()).contains("还可以添加7张照片"));
        publish(add);
        // The post with id 0 is the temporary row MainActivity adds while the uploads run.
        assertTrue(StandIn.texts(row(0)).contains("正在上传中")); // the temporary post
        row(0).findViewById(R.id.class_group_btn_like).performClick();
        // Liking the temporary post is refused with a toast and sends no request.
        assertEquals("正在发布中,请稍后", ShadowToast.getTextOfLatestToast());
        // The wait ends when the photo post (type 2) is on the server and in the list and the
        // temporary row is gone.
        StandIn.waitFor(() -> newest().type == 2 && row(newest().id) != null && row(0) == null);
        assertEquals("两张照片", newest().content);
        assertEquals(2, newest().images.size());

        add = compose();
        add.findViewById(R.id.select_video).performClick();
        Intent pickVideo = started();
        SelectVideoActivity videos = (SelectVideoActivity) StandIn.next();
        // The toast appears as soon as the video picker opens.
        assertEquals("已帮您过滤掉大于30M的视频", ShadowToast.getTextOfLatestToast());
        GridView grid = videos.findViewById(R.id.gridview);
        assertTrue(StandIn.texts(grid.getAdapter().getView(0, null, grid)).contains("v.mp4"));
        grid.performItemClick(null, 0, 0);
        shadowOf(add).receiveResult(pickVideo, shadowOf(videos).getResultCode(), shadowOf(videos).getResultIntent());
        // The video description shows only after a video has been picked.
        assertEquals(View.VISIBLE, add.findViewById(R.id.video_desc).getVisibility());
        publish(add);
        assertTrue(StandIn.texts(row(0)).contains("正在上传中"));
        StandIn.waitFor(() -> newest().type == 1 && row(newest().id) != null && row(0) == null);
        assertTrue(newest().video.endsWith(".m3u8"));
        synchronized (server.getState()) {
            // The check covers order as well as count: one socialUpload for each photo, then the
            // video's upload.
            assertEquals(List.of("socialUpload", "socialUpload", "videoUpload"),
                    server.getState().uploads.stream().map(u -> u.kind).collect(Collectors.toList()));
        }
    }

    @Test
    public void fourVideosInARow() throws Exception {
        media();
        openCircle();
        List<Double> progress = new CopyOnWriteArrayList<>();
        // The listener gets the queue's items on every change and keeps each item's progress, so
        // the check below sees the highest value reached across all four uploads.
        ClassGroupUploadImageTaskQueue.getInstance().setOnChangeListener(items -> items.forEach(i -> progress.add(i.getProgress())));
        try {
            for (int i = 0; i < 4; i++) {
                NewClassGroupActivity add = compose();
                String text = "视频" + i;
                ((EditText) add.findViewById(R.id.add_class_txt_input)).setText(text);
                add.findViewById(R.id.select_video).performClick();
                Intent pickVideo = started();
                SelectVideoActivity videos = (SelectVideoActivity) StandIn.next();
                ((GridView) videos.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
                shadowOf(add).receiveResult(pickVideo, shadowOf(videos).getResultCode(), shadowOf(videos).getResultIntent());
                publish(add);
                // Waiting for each post by its text before composing the next keeps the four
                // publishes from overlapping in what the loop checks.
                StandIn.waitFor(() -> newest().type == 1 && text.equals(newest().content));
            }
        } finally {
            // Cleared in finally because the queue is a singleton, and a listener left behind
            // would keep collecting in later tests.
            ClassGroupUploadImageTaskQueue.getInstance().setOnChangeListener(null);
        }
        // With no progress reported the maximum is 0, and the check fails.
        double most = progress.stream().mapToDouble(Double::doubleValue).max().orElse(0);
        // Progress is a fraction; a finished upload reaches just under or exactly 1.
        assertTrue(String.valueOf(most), most > 0.99 && most <= 1);
    }

    @Test
    public void photosAnsweredWithAnErrorPage() throws Exception {
        media();
        openCircle();
        NewClassGroupActivity add = compose();
        pickTwoPhotos(add);
        int port = server.getPort();
        server.stop(); // a gateway answers in the upload server's place, with its own page
        // Binding the gateway to the same port means the app's base URL now reaches it without any
        // change.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        gateway.createContext("/", x -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes();
            // The status is 502 and the body is HTML, not the JSON the app expects.
            x.sendResponseHeaders(502, page.length);
            x.getResponseBody().write(page);
            x.close();
        });
        gateway.start();
        try {
            publish(add);
            // The test passes once every picked image is marked as finished uploading despite the
            // error page, rather than hanging.
            StandIn.waitFor(() -> NewClassGroupActivity.selectedImages.stream().allMatch(ImageData::isUploadOver));
        } finally {
            // Stopped in finally so the port is freed even when the wait fails.
            gateway.stop(0);
        }
    }

    @Test
    public void likeAndUnlike() {
        openCircle();
        row(202).findViewById(R.id.class_group_btn_like).performClick();
        // 1002 is the uid of the logged-in parent, the same uid its token maps to when the server
        // is restarted below.
        StandIn.waitFor(() -> post(202).likers.contains("1002"));
        assertTrue(StandIn.texts(row(202).findViewById(R.id.class_group_like_container)).contains("小明妈妈"));
        // A second tap on the same button removes the like.
        row(202).findViewById(R.id.class_group_btn_like).performClick();
        StandIn.waitFor(() -> !post(202).likers.contains("1002"));
        assertFalse(StandIn.texts(row(202).findViewById(R.id.class_group_like_container)).contains("小明妈妈"));
    }

    @Test
    public void commentWithItsLimits() {
        openCircle();
        row(201).findViewById(R.id.class_group_btn_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.bottom_input_edittext);
        View send = dialog.findViewById(R.id.bottom_input_send);
        send.performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // A String of 201 NUL chars, each replaced with 好, gives one character more than the 200
        // allowed.
        input.setText(new String(new char[201]).replace('\0', '好'));
        send.performClick();
        assertEquals("评论不能超过200个字", ShadowToast.getTextOfLatestToast());
        // A refused comment keeps the dialog open with its text.
        assertTrue(dialog.isShowing());
        input.setText("照片拍得真好[_002]");
        send.performClick();
        // An accepted comment closes the dialog at once, before the server answers.
        assertFalse(dialog.isShowing());
        StandIn.waitFor(() -> StandIn.texts(row(201)).contains("小明妈妈 : 照片拍得真好"));
        // The new comment is expected in position 1 of the post's comments, and the emoji token
        // stays in the stored text.
        assertEquals("照片拍得真好[_002]", post(201).comments.get(1).content);
    }

    @Test
    public void deleteOwnPostAfterConfirming() {
        openCircle();
        assertEquals(View.GONE, row(201).findViewById(R.id.class_group_btn_delete).getVisibility()); // the teacher's
        row(202).findViewById(R.id.class_group_btn_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.texts(dialog.getWindow().getDecorView()).contains("确定删除这条动态吗?"));
        // Cancel closes the dialog, and the post stays on both the server and the list.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(post(202) != null && row(202) != null);

        row(202).findViewById(R.id.class_group_btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        long t = SystemClock.uptimeMillis(); // a finger moves the list before it is drawn again
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 120, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 120, 0));
        // The post's text has left the list right after the confirm, before the server's delete is
        // waited for.
        assertFalse(StandIn.texts(list).contains("宝贝今天回家主动给我们唱了新学的儿歌。"));
        StandIn.waitFor(() -> post(202) == null);
        // The short pause lets any later reload of the list arrive, so the null below is not read
        // too early.
        pause();
        assertNull(row(202));
    }

    @Test
    public void savePhotoThatFailedToLoad() {
        synchronized (server.getState()) {
            post(201).images.set(1, "/media/img/goneM.jpg"); // no longer on the server
        }
        openCircle();
        ((ViewGroup) row(201).findViewById(R.id.class_group_img_container)).getChildAt(1).performClick();
        Dialog photos = ShadowDialog.getLatestDialog();
        StandIn.waitFor(() -> photos.findViewById(1) != null // the page of the second photo, once its load ended
                && ((View) photos.findViewById(1).getParent()).findViewById(R.id.photo_progress).getVisibility() == View.GONE);
        photos.findViewById(R.id.textView1).performClick();
        // A photo that never loaded cannot be saved, and the save shows a failure toast.
        assertEquals("保存图片失败", ShadowToast.getTextOfLatestToast());
    }

    private static boolean reloginShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // There may be no dialog yet, hence the null check before it is read.
        return dialog != null && dialog.isShowing()
                && StandIn.texts(dialog.getWindow().getDecorView()).contains("您的登录已过期，请重新登录");
    }

    @Test
    public void deletedPostAndExpiredToken() throws Exception {
        openCircle();
        synchronized (server.getState()) {
            server.getState().posts.remove(post(201)); // its sender deleted it meanwhile
        }
        // The comment field on the row opens the same input dialog as the comment button.
        row(201).findViewById(R.id.class_group_comment_input).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bottom_input_edittext)).setText("好");
        dialog.findViewById(R.id.bottom_input_send).performClick();
        StandIn.waitFor(() -> "该内容已被删除".equals(ShadowToast.getTextOfLatestToast())); // ret 2 with its msg
        // The refused comment is not added to the row on the device.
        assertFalse(StandIn.texts(row(201)).contains("小明妈妈 : 好"));

        // From here on the server rejects uid 1002's token.
        server.getState().expireToken("1002");
        // A reload with the expired token shows the re-login dialog.
        pull(false);
        StandIn.waitFor(ClassCircleJobsTest::reloginShown);
        // Dismissed so the toolbar can be used again for compose().
        ShadowDialog.getLatestDialog().dismiss();
        NewClassGroupActivity add = compose();
        ((EditText) add.findViewById(R.id.add_class_txt_input)).setText("过期了");
        // With no photos and no video, confirming sends the post straight away, so publish() is
        // not needed.
        add.findViewById(R.id.more).performClick();
        StandIn.waitFor(ClassCircleJobsTest::reloginShown);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_confirm).performClick();
        // The dialog's confirm opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void textAfterPhotosFailedToUpload() throws Exception {
        media();
        openCircle();
        NewClassGroupActivity add = compose();
        pickTwoPhotos(add);
        int port = server.getPort();
        server.stop(); // the network is gone while the photos upload
        publish(add);
        // With the server down, every selected image ends as finished uploading without
        // succeeding.
        StandIn.waitFor(() -> NewClassGroupActivity.selectedImages.stream().allMatch(ImageData::isUploadOver));
        // The temporary post stays in the list after its uploads fail.
        assertTrue(StandIn.texts(row(0)).contains("正在上传中"));

        // A new server on the same port, assigned to both StandIn.server and this test's field, so
        // newest() reads the new state.
        StandIn.server = StandInServer.start(port);
        // The new state is given the app's current token for uid 1002, so later requests are
        // accepted as the same parent.
        StandIn.server.getState().tokens.put(MainActivity.currentUser.getToken(), "1002");
        server = StandIn.server;
        add = compose();
        ((EditText) add.findViewById(R.id.add_class_txt_input)).setText("网络好了");
        add.findViewById(R.id.more).performClick();
        StandIn.waitFor(add::isFinishing);
        pause(); // com.upload.success, with no post id, reaches the list
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        assertEquals("网络好了", newest().content);
    }
}
