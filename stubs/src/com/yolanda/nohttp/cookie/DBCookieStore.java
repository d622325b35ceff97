/* Stand-in for NoHttp's cookie store (NoHttp is not served by any registry): the app turns it off, no cookies are kept. */
package com.yolanda.nohttp.cookie;

import android.content.Context;

public class DBCookieStore {
    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        return this;
    }
}
