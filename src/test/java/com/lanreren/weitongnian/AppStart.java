package com.lanreren.weitongnian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tianwan.app.weitongnian.R;
import com.zhaojin.myviews.TagViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The start command (not a test: surefire runs only *Test classes, and this one when -Dtest=AppStart names it): starts the stand-in
 * server, then launches StartActivity as the launcher does, follows the screens the app opens, and prints each
 * screen with its texts; a PNG of each goes to target/appstart/. -Dlogin=phone:password[:role] saves that login
 * first (as after an earlier log in); without it the app starts as a fresh install. The guide's last page is
 * tapped as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandIn.fresh();
        System.out.println("stand-in server: " + server.getBaseUrl());
        String login = System.getProperty("login");
        if (login != null && !login.isEmpty()) {
            String[] parts = login.split(":");
            // The role defaults to "1" when only phone and password are given.
            StandIn.saveLogin(parts[0], parts[1], parts.length > 2 ? parts[2] : "1");
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
        // setup() runs create, start, resume and visible, so the first screen exists before show.
        Activity screen = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // One pass per screen. The loop ends when waitFor throws AssertionError because no further
        // activity started.
        for (int n = 1; ; n++) {
            show(n, screen);
            if (screen instanceof GuideActivity) {
                // Jumps to the guide's last page, then clicks the view whose id equals that page
                // index.
                int last = ((GuideActivity) screen).imageIds.length - 1;
                ((TagViewPager) screen.findViewById(R.id.guide_viewpager)).setCurrentItem(last);
                StandIn.waitFor(() -> true);
                screen.findViewById(last).performClick();
            }
            try {
                StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            } catch (AssertionError e) {
                break;
            }
            screen = StandIn.next();
        }
    }

    private static void show(int n, Activity screen) throws Exception {
        StandIn.waitFor(() -> true);
        View root = screen.getWindow().getDecorView();
        System.out.println("== screen " + n + ": " + screen.getClass().getSimpleName());
        System.out.print(StandIn.texts(root));
        // A window that was never laid out has size 0, which createBitmap rejects, so such screens
        // only print their texts.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The screen number keeps files apart when the same activity appears twice.
            File file = new File("target/appstart/" + n + "-" + screen.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(" + file + ")");
        }
    }
}
