/* Stand-in for NoHttp's cache store (NoHttp is not served by any registry): the app turns it off, nothing is cached. */
package com.yolanda.nohttp.cache;

import android.content.Context;

public class DBCacheStore {
    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        return this;
    }
}
