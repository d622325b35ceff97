/*
 * Stores three Strings under SDK-prefixed names, each passed through unchanged by its getter and
 * setter. The open flag is text, not a boolean, so testing it is left to callers.
 */
package com.galvono.code.Model;

import java.io.Serializable;

public class CommonInterfaceMassage implements Serializable {

    private String sdk_url;
    private String sdk_version;
    private String sdk_isopen;

    public void setSdk_url(String sdk_url) {
        this.sdk_url = sdk_url;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public String getSdk_url() {
        return sdk_url;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public String getSdk_isopen() {
        return sdk_isopen;
    }

    public void setSdk_isopen(String sdk_isopen) {
        this.sdk_isopen = sdk_isopen;
    }
}
