/*
 * Package-manager helpers: read this app's version code, check whether a package is installed,
 * launch a package, and open an APK in the installer.
 */
package com.galvono.lib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * 应用工具
 */
public class AppUtils {

    /**
     * This app's versionCode, 0 when it can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // This is the value AppUpdater compares with the server's version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Whether the package is installed.
     */
    public static boolean checkLocalAppExistOrNot(Context context, String packageName) {
        try {
            // Any installed package counts, whether or not it can be launched.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the package's launcher activity, if it has one.
     */
    public static void startActivityByPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets the start work from a non-activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A package with no launcher activity does nothing and reports nothing.
            context.startActivity(intent);
        }
    }

    /**
     * Opens the APK at path in the package installer.
     */
    public static void openFiles(String path, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The APK MIME type on a file Uri is what routes this view intent to the package
        // installer.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
