/*
 * Checks that a login saved as after an earlier log in takes StartActivity straight to the main
 * screen, with StartActivity finishing itself and the password kept out of the login request's
 * query.
 */
package com.lanreren.weitongnian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        StandIn.fresh();
    }

    @Test
    public void savedLoginReachesTheMainScreen() {
        StandIn.saveLogin("13800000001", "parent123", "1");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The looper runs here until StartActivity starts an activity; that activity is then
        // created and resumed.
        Activity main = StandIn.next();
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(start.isFinishing());
        assertFalse(StandIn.server.lastQuery("/user/login").contains("parent123")); // the auto-login's password went in the body
        System.out.println(StandIn.texts(main.getWindow().getDecorView()));
    }
}
