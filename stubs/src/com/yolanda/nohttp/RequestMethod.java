/* Replacement for NoHttp's RequestMethod (NoHttp is not served by any registry). */
package com.yolanda.nohttp;

public enum RequestMethod {
    /**
     * Only POST exists in this stub, unlike NoHttp, whose RequestMethod also has GET and other
     * methods.
     */
    POST
}
