/*
 * Converts dp to pixels and formats durations as minutes and seconds.
 */
package com.lanreren.weitongnian.util;

import android.content.Context;

public class CommonUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Milliseconds as "mm:ss". */
    public static String durationToString2(long millis) {
        // Partial seconds are dropped: 61999 ms becomes 61 s, which gives "01:01".
        return secondToString((int) (millis / 1000));
    }

    /** Seconds as "mm:ss". */
    public static String secondToString(int seconds) {
        // Minutes are not capped at 59: 3700 seconds gives "61:40".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
