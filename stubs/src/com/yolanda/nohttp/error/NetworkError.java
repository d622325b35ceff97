/* Replacement for NoHttp's NetworkError (NoHttp is not served by any registry): the server could not be reached. */
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
