package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanreren.weitongnian.service.PlayService;
import com.lanreren.weitongnian.util.SaveDate;
import com.zhaojin.utils.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test helper: the stand-in server for this sandbox, the main looper, and the app's saved login. */
public final class StandIn {

    /**
     * Shared by every test in the JVM; fresh() starts it once and later restarts it in place.
     */
    static StandInServer server;

    private StandIn() {
    }

    /** A server with the seed's state, at the address the app reads (weitongnian.server). */
    public static StandInServer fresh() {
        // Port 0 lets the system pick a free port, and the address property is set only on this
        // first start.
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("weitongnian.server", server.getBaseUrl());
        } else {
            // Later servers reuse the first port so the address the app already read from
            // weitongnian.server still reaches a live server.
            int port = server.getPort();
            server.stop();
            server = StandInServer.start(port);
        }
        // the host binds the app's services: Robolectric hands bindService the service's own binder
        PlayService playService = Robolectric.buildService(PlayService.class).create().get();
        // Any bindService to PlayService's component now receives the binder of the service built
        // here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayService.class), playService.onBind(null));
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds; the app's requests answer meanwhile. */
    public static void waitFor(BooleanSupplier done) {
        // A wall-clock limit of 15 s, not looper time, so a condition that never holds fails
        // instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round moves the main looper's clock 100 ms, which runs delayed posts. The sleep
            // gives the server and Volley threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The login as the app stores it after a log in, with the guide already seen. */
    public static void saveLogin(String phone, String pwd, String role) {
        SaveDate saveDate = SaveDate.getInstence(RuntimeEnvironment.getApplication());
        saveDate.setUid(phone);
        saveDate.setPwd(pwd);
        saveDate.setRole(role);
        saveDate.setVersion(StringUtils.getCurrentVersion(RuntimeEnvironment.getApplication()));
    }

    /**
     * The app's own auto-login: the login saved as after an earlier log in, StartActivity, and the main screen it
     * starts, created and resumed; whatever else was started by then is dropped, so the next one is the caller's.
     */
    public static MainActivity main(String phone, String pwd, String role) {
        saveLogin(phone, pwd, role);
        // setup() creates, starts and resumes StartActivity, which starts the main screen as it
        // would after a saved login.
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity main = next();
        assertEquals(MainActivity.class, main.getClass());
        // getNextStartedActivity removes what it returns, so this empties the queue. It does not
        // run the looper, so only what was started by now is dropped.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the main screen started by itself
        }
        return (MainActivity) main;
    }

    /** The next intent the app starts an activity with, once it has started one (the looper runs until then). */
    public static Intent nextIntent() {
        // peek leaves the intent queued while polling; get then takes it off, so each intent is
        // returned once.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity the app starts, once it has started one, created and resumed. */
    public static Activity next() {
        Intent intent = nextIntent();
        try {
            // The intent must name its component; asSubclass fails for a class that is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A finger pulling a pull-to-refresh view (the library's, or a scroll view with its own pull such as the home
     * tab's MainScrollView): up scrolls the content to its end, then pulls the footer (load more); down scrolls it to
     * the top, then pulls the header (reload). The view calls its refresh listener on the release.
     */
    public static void pull(View view, boolean up) {
        // This must come first: a scroll still running would take the pull's own touch.
        stopScrolling(view, up);
        // At most 10 drags bring the content to its end. The last drag always runs, even if the
        // end was not reached, and does the pull itself.
        for (int i = 0; i < 10 && !readyForPull(view, up); i++) {
            drag(view, up);
        }
        drag(view, up);
    }

    /**
     * The finger first lands and is taken back without a tap (down, cancel): a touch stops a scroll still running, as
     * on a device. The host draws no frames, so a ScrollView's smooth scroll (the find tab's smoothScrollTo(0, 0))
     * never ends by itself here, and the ScrollView would take the pull's own touch as the one that stops it, keeping
     * it from the pull-to-refresh parent.
     */
    private static void stopScrolling(View view, boolean up) {
        long t = SystemClock.uptimeMillis();
        // The finger lands 10 px inside the edge the pull starts from: the bottom when pulling up,
        // the top when pulling down.
        float x = view.getWidth() / 2f, y = up ? view.getHeight() - 10 : 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, x, y, 0));
    }

    /** Whether the content is at the end a pull starts from: the library's own check (isReadyForPullStart/End). */
    private static boolean readyForPull(View view, boolean up) {
        if (!(view instanceof PullToRefreshBase)) {
            // For a plain scroll view, it is ready when it cannot scroll further toward the pull's
            // end. Direction 1 is toward the content's end.
            return !view.canScrollVertically(up ? 1 : -1);
        }
        String name = up ? "isReadyForPullEnd" : "isReadyForPullStart";
        // getDeclaredMethod sees only a class's own methods, so the superclasses are searched
        // until one declares the check.
        for (Class<?> type = view.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method ready = type.getDeclaredMethod(name);
                ready.setAccessible(true);
                return (Boolean) ready.invoke(view);
            } catch (NoSuchMethodException e) {
                // declared further up
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // No class in the chain declares it.
        throw new AssertionError(name);
    }

    private static void drag(View view, boolean up) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = up ? view.getHeight() - 10 : 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // 20 moves of 20 px each carry the finger 400 px, e.g. up from height-10 to height-410.
        // Events are 10 ms apart, and the release comes at 300 ms.
        for (int i = 0; i < 20; i++) {
            y += up ? -20 : 20;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The Volley network threads now running: each live request queue has its own. */
    public static long volleyThreads() {
        // Counts live threads that are NetworkDispatcher instances.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** The text of the activity's view with this id. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the view with this id below root. */
    public static String text(View root, int id) {
        // The view must exist under root and be a TextView or a subclass such as Button or
        // EditText.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Puts the text into the activity's view with this id, in place of what it held. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Every text the view shows, in order. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A hidden or gone view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Each text is followed by a newline, depth-first in child
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
