/*
 * Provides a null-safe emptiness check and comma splitting for strings.
 */
package com.galvono.lib.util;

/**
 * 字符串工具
 */
public class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Splits at commas, e.g. "45,com.example.app"; null gives one null element.
     */
    public static String[] split(String str) {
        // String.split drops trailing empty parts, so "a,b," gives two elements.
        return str == null ? new String[1] : str.split(",");
    }
}
