/* Replacement for NoHttp's OnResponseListener (NoHttp is not served by any registry); called on the main thread. */
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
