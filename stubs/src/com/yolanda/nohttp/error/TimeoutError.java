/* Replacement for NoHttp's TimeoutError (NoHttp is not served by any registry): connecting or reading timed out. */
package com.yolanda.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
