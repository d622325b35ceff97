/*
 * Lazily created singleton that creates the apk download directory once and wraps the app's
 * private "appConfig" shared preferences with typed getters and setters. Every put makes a fresh
 * editor holding one value and saves it through the nested compat helper, which prefers apply and
 * falls back to commit.
 */
package com.galvono.lib.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvono.lib.base.BaseApplication;
import com.galvono.lib.util.FileUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings("all")
public class AppConfig {
    public static final String APP_SAVE_PATH = "apkDownload";
    public static final String SP_NAME = "appConfig";
    /**
     * Created on the first getInstance call, which BaseApplication.onCreate makes.
     */
    private static AppConfig appConfig = null;

    /**
     * Overwritten from BaseApplication.isdebug at startup.
     */
    public static boolean DEBUG = false; //是否为可调试状态

    /**
     * Field initializers run before the constructor body, so this needs BaseApplication's instance
     * to be set already; otherwise it throws a NullPointerException.
     */
    private SharedPreferences preferences = BaseApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);//配置存储
    //apk下载目录
    public String APP_PATH_ROOT = FileUtils.getRootPath() + File.separator + APP_SAVE_PATH;


    private AppConfig() {
        // Creates the directory that the field initializer just built from FileUtils.getRootPath()
        // and apkDownload.
        FileUtils.initDirectory(APP_PATH_ROOT);
    }

    public static AppConfig getInstance() {
        if (null == appConfig) {
            appConfig = new AppConfig();
        }
        return appConfig;
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        SharedPreferencesCompat.apply(editor);
    }

    public int getInt(String key, int defaultVal) {
        return preferences.getInt(key, defaultVal);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        SharedPreferencesCompat.apply(editor);
    }

    public String getString(String key, String defaultVal) {
        return preferences.getString(key, defaultVal);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        SharedPreferencesCompat.apply(editor);
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return preferences.getBoolean(key, defaultVal);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        SharedPreferencesCompat.apply(editor);
    }

    public long getLong(String key, long defaultVal) {
        return preferences.getLong(key, defaultVal);
    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        SharedPreferencesCompat.apply(editor);
    }

    public float getFloat(String key, float defaultVal) {
        return preferences.getFloat(key, defaultVal);
    }

    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the helper class loads; null if Editor has no apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply updates memory at once and writes to disk in the background.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when apply is missing or its reflective call failed; commit writes
            // synchronously.
            editor.commit();
        }
    }
}
