package com.zhaojin.utils;

import android.util.Log;

/**
 * Log helper. isDebug() also chooses the servers (UrlUtils): false means the release servers.
 */
public class LogUtils {

    private static final String TAG = "weitongnian";

    public static boolean isDebug() {
        // Constant false; the log methods below ignore it and always print.
        return false;
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
