/*
 * Sends text, or an image with text, through ACTION_SEND to one explicitly named activity of
 * another app. When that activity can't be found, it toasts a prompt to install the app.
 */
package com.galvono.lib.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 系统分享: hands the text or image to the named activity of the named app
 */
public class SystemShareUtils {

    public static void shareText(Context context, String text, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, intent, packageName, className);
    }

    public static void shareImage(Context context, String text, String imagePath, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The image is passed as a file: URI built from the path.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        start(context, intent, packageName, className);
    }

    private static void start(Context context, Intent intent, String packageName, String className) {
        intent.setComponent(new ComponentName(packageName, className));
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ShowToast.show("请先安装该应用");
        }
    }
}
