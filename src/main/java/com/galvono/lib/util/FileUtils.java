/*
 * Path helpers for where downloads are stored and what they are named.
 */
package com.galvono.lib.util;

import android.os.Environment;

import com.galvono.lib.base.BaseApplication;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * The external storage root, or the app's files folder when no storage is mounted.
     */
    public static String getRootPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return BaseApplication.getInstance().getFilesDir().getAbsolutePath();
    }

    public static void initDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates missing parent folders. Its result is not checked, so a failure
            // only shows later when a file is written.
            dir.mkdirs();
        }
    }

    /**
     * The last path segment of a URL without its query, e.g. "http://h/a/b.apk?v=2" gives "b.apk".
     */
    public static String getFileName(String url) {
        // The split cuts at the first ? or #, so a fragment is dropped as well. A URL ending in /
        // gives an empty name.
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
