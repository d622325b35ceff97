/*
 * Stand-in for the Dianle offer-wall SDK (not served by any registry): its lists come from the
 * "dianle" part of the offers file named by the system property stubs.offers (none: no offers);
 * download answers with the progress broadcast (100) and the points listener.
 */
package com.diancaike;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.galvono.stub.OffersFile;
import com.alibaba.fastjson.JSONObject;


public class DevInit {
    public static void initGoogleContext(Context context, String appId) {
    }

    public static void setCurrentUserID(Context context, String userId) {
    }

    public static void getList(Context context, int page, int size, GetAdListListener listener) {
        listener.getAdListSucceeded(offers("getList"));
    }

    public static void getTaskAdList(Context context, GetAdTaskListListener listener) {
        listener.getAdListSucceeded(offers("getTaskAdList"));
    }

    /** id is the offer's name for ADLIST, else its task_id. */
    public static void download(Context context, String id, AdType type, OnAddPointsListener listener) {
        boolean byName = type == AdType.ADLIST;
        for (Object item : offers(byName ? "getList" : "getTaskAdList")) {
            JSONObject offer = (JSONObject) item;
            if (id.equals(offer.getString(byName ? "name" : "task_id"))) {
                context.sendBroadcast(new Intent(context.getPackageName() + ".action_app_download_progress")
                        .putExtra("progress", 100).putExtra("pack_name", offer.getString("pack_name")));
                listener.addPointsSucceeded(id, offer.getString("name"), offer.getIntValue("number"));
                return;
            }
        }
        listener.addPointsFailed("no offer " + id);
    }

    private static JSONArray offers(String call) {
        return OffersFile.list("dianle", call);
    }
}
