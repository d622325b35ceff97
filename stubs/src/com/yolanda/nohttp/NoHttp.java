/*
 * Replacement for the NoHttp HTTP client (not served by any registry): keeps the settings and
 * creates the queue and string requests; the work is done on HttpURLConnection.
 */
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.cookie.DBCookieStore;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

public class NoHttp {
    private static Config config = new Config();

    public static void initialize(Context context, Config config) {
        // The context is ignored in this stub, unlike NoHttp, whose initialize keeps it for later
        // use.
        NoHttp.config = config;
    }

    public static Config getConfig() {
        return config;
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }

    public static class Config {
        public int connectTimeout = 10 * 1000;
        public int readTimeout = 10 * 1000;
        public URLConnectionNetworkExecutor networkExecutor = new URLConnectionNetworkExecutor();

        public Config setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Config setReadTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        public Config setNetworkExecutor(URLConnectionNetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }

        // No cookie store and no cache: the app turns both off.
        public Config setCookieStore(DBCookieStore store) {
            return this;
        }

        public Config setCacheStore(DBCacheStore store) {
            return this;
        }
    }
}
