/* Replacement for NoHttp's Response (NoHttp is not served by any registry): status, body or the failure. */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

public class Response<T> {
    private final Headers headers;
    private final T result;
    private final Exception exception;

    public Response(int responseCode, T result, Exception exception) {
        this.headers = new Headers(responseCode);
        this.result = result;
        this.exception = exception;
    }

    public Headers getHeaders() {
        return headers;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
