/*
 * Reads the active network from ConnectivityManager and maps it to a state code. It also tells
 * whether any connection exists and opens the wireless settings screen.
 */
package com.galvono.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络工具
 */
public class NetUtil {
    private static final int NETWORK_NONE = -1;
    private static final int NETWORK_MOBILE = 0;
    private static final int NETWORK_WIFI = 1;

    /**
     * -1 no network, 1 wifi, 0 mobile (and any other connected network)
     */
    public static int getNetWrokState(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is not connected, such as one still connecting, counts as
        // none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Anything that is not Wi-Fi, such as ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static void openNetworkSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null, which both callers treat as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
