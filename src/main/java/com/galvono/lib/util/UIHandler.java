/*
 * Hands out one Handler bound to the main looper, so posted work runs on the UI thread.
 */
package com.galvono.lib.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 */
public class UIHandler {
    private static Handler handler;

    public static Handler get() {
        // Created on the first call and reused afterwards.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
