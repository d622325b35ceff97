/* Replacement for NoHttp's response headers (NoHttp is not served by any registry): the status code. */
package com.yolanda.nohttp;

public class Headers {
    private final int responseCode;

    public Headers(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
