/*
 * Decouples callers from delivery. One static listener receives every broadcast call, and with no
 * listener set a call is only logged. Object parameters are first serialized to JSON with
 * fastjson, so listeners receive a string or null.
 */
package com.galvono.code.broadcast;

import com.alibaba.fastjson.JSON;
import com.galvono.lib.util.MyLogger;

public class BroadcastNotifier {
    public interface BroadcastListener {
        void onNotify(String action, String param);
    }

    private static BroadcastListener listener = null;

    public static void setListener(BroadcastListener listener) {
        BroadcastNotifier.listener = listener;
    }

    public static void broadcast(String action) {
        // The cast selects the String overload, so null reaches the listener directly instead of
        // going through JSON serialization.
        broadcast(action, (String) null);
    }

    public static void broadcast(String action, Object param) {
        broadcast(action, JSON.toJSONString(param));
    }

    public static void broadcast(String action, String param) {
        MyLogger.d("广播：", "notify: action=" + action + ", param=" + param);
        if (listener != null) {
            listener.onNotify(action, param);
        }
    }

}
