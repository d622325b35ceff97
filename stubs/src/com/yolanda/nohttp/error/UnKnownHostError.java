/* Replacement for NoHttp's UnKnownHostError (NoHttp is not served by any registry): the host name did not resolve. */
package com.yolanda.nohttp.error;

public class UnKnownHostError extends Exception {
    public UnKnownHostError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
