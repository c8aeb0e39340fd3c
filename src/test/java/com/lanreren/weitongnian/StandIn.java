package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanreren.weitongnian.service.PlayService;
import com.lanreren.weitongnian.util.SaveDate;
import com.zhaojin.utils.StringUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test helper: the stand-in server for this sandbox, the main looper, and the app's saved login. */
public final class StandIn {

    static StandInServer server;

    private StandIn() {
    }

    /** A server with the seed's state, at the address the app reads (weitongnian.server). */
    public static StandInServer fresh() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("weitongnian.server", server.getBaseUrl());
        } else {
            int port = server.getPort();
            server.stop();
            server = StandInServer.start(port);
        }
        // the host binds the app's services: Robolectric hands bindService the service's own binder
        PlayService playService = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayService.class), playService.onBind(null));
        return server;
    }

    /** Runs the main looper (and its clock) until the condition holds; the app's requests answer meanwhile. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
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
        Robolectric.buildActivity(StartActivity.class).setup();
        Activity main = next();
        assertEquals(MainActivity.class, main.getClass());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop what the main screen started by itself
        }
        return (MainActivity) main;
    }

    /** The next intent the app starts an activity with, once it has started one (the looper runs until then). */
    public static Intent nextIntent() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity the app starts, once it has started one, created and resumed. */
    public static Activity next() {
        Intent intent = nextIntent();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Every text the view shows, in order. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
