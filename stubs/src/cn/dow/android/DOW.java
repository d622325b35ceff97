/*
 * Stand-in for the Domob offer-wall SDK (not served by any registry): its lists come from the
 * "dow" part of the offers file named by the system property stubs.offers (none: no offers);
 * download answers the registered download listeners (start, progress, success, installed).
 */
package cn.dow.android;

import android.content.Context;

import cn.dow.android.listener.DataListener;
import cn.dow.android.listener.DownloadListener;

import com.alibaba.fastjson.JSONArray;
import com.galvono.stub.OffersFile;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DOW {
    private static DOW instance;
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized DOW getInstance(Context context) {
        if (instance == null) instance = new DOW();
        return instance;
    }

    public void init(String userId) {
    }

    public void onAOWLaunch() {
    }

    public void onResume(Context context) {
    }

    public void onAOWExit() {
    }

    /**
     * The listener is called at once, on the calling thread, with the offers from the file, and
     * index is ignored; Domob's SDK fetches its lists over the network and answers later.
     */
    public void getNormalAdList(Context context, int index, DataListener listener) {
        listener.onResponse(offers("getNormalAdList"));
    }

    public void getReopenAdList(Context context, int index, DataListener listener) {
        listener.onResponse(offers("getReopenAdList"));
    }

    public void registerDownLoadListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public void unRegisterDownloadListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /** Nothing is downloaded: the listeners hear a whole (nominal 100-byte) download and install. */
    public void download(Context context, int id, String packageName) {
        for (DownloadListener listener : listeners) {
            listener.onDownloadStart(id);
            listener.onProgressChange(id, 100, 100);
            listener.onDownloadSuccess(id);
            listener.onInstallSuccess(id);
        }
    }

    /** The SDK gives "point" as a double. */
    private static JSONArray offers(String call) {
        JSONArray list = OffersFile.list("dow", call);
        for (Object item : list) ((JSONObject) item).put("point", ((JSONObject) item).getDoubleValue("point"));
        return list;
    }
}
