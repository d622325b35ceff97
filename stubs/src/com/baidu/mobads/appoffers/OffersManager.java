/*
 * Stand-in for Baidu's offer-wall SDK (not served by any registry): keeps the app id and user
 * name; showOffers has no wall to show and only logs.
 */
package com.baidu.mobads.appoffers;

import android.content.Context;
import android.util.Log;

public class OffersManager {
    private static String appSid;
    private static String userName;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public static void setUserName(Context context, String name) {
        userName = name;
    }

    public static void showOffers(Context context) {
        Log.i("OffersManager", "offer wall " + appSid + " for user " + userName);
    }
}
