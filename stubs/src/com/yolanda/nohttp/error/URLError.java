/* Replacement for NoHttp's URLError (NoHttp is not served by any registry): the URL is malformed. */
package com.yolanda.nohttp.error;

public class URLError extends Exception {
    public URLError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
