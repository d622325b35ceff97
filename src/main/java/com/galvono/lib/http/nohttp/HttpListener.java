/*
 * Callback pair for one request: a result on success, or a code otherwise.
 */
package com.galvono.lib.http.nohttp;

/**
 * 网络请求回调
 */
public interface HttpListener<T> {

    void onSucceed(T result);

    /**
     * @param code the failure code of the request (see HttpUtils and NetFuntion)
     */
    void onFailed(int code);
}
