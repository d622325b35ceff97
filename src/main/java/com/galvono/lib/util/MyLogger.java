/*
 * Logging that writes through android Log only when enabled, with an optional format form.
 */
package com.galvono.lib.util;

import android.util.Log;

/**
 * 日志: prints only when isDebug (BaseApplication sets it). Two texts are a tag and a text, or a
 * text with %s and its argument.
 */
public class MyLogger {
    private static final String TAG = "galvono";
    /**
     * Public and mutable so the application can switch logging on at startup. While it is false,
     * every call does nothing.
     */
    public static boolean isDebug = false;

    public static void d(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int priority, String tag, String msg) {
        if (isDebug) {
            // A tag holding %s is used as a format under the default tag, e.g. e("load %s", "ok")
            // logs "load ok".
            if (tag.contains("%s")) {
                Log.println(priority, TAG, String.format(tag, msg));
            } else {
                // valueOf turns a null message into the text null instead of failing.
                Log.println(priority, tag, String.valueOf(msg));
            }
        }
    }
}
