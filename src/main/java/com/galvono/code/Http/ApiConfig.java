/*
 * Picks the server base URL once, when the class first loads. It takes JniHelps key 0 in debug
 * builds and key 1 otherwise, and also holds a fixed timeout value.
 */
package com.galvono.code.Http;

import com.galvono.code.Utils.JniHelps;
import com.galvono.lib.config.AppConfig;

public class ApiConfig {
    public static String baseUrl;
    public static final int timeout = 30;

    static {
        if (AppConfig.DEBUG) {
            baseUrl = JniHelps.getInstance().getTypeKey(0);
        } else {
            baseUrl = JniHelps.getInstance().getTypeKey(1);
        }
    }
}
