/*
 * Shows a short toast with the application context, so no activity is needed.
 */
package com.galvono.lib.util;

import android.widget.Toast;

import com.galvono.lib.base.BaseApplication;

/**
 * 吐司 (call on the main thread)
 */
public class ShowToast {

    public static void show(String text) {
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
