/*
 * Base string listener that only logs success and failure. Subclasses override these methods and
 * call super to keep the log line.
 */
package com.galvono.lib.http.nohttp;

import com.galvono.lib.util.MyLogger;

/**
 * 默认回调: logs the reply; subclasses read it after super.onSucceed
 */
public abstract class DefaultCallback<T> implements HttpListener<String> {

    @Override
    public void onSucceed(String result) {
        MyLogger.d("onSucceed: " + result);
    }

    @Override
    public void onFailed(int code) {
        MyLogger.d("onFailed: " + code);
    }
}
