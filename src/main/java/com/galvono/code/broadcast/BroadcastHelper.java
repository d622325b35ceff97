/*
 * Wraps the process-local LocalBroadcastManager. Static methods register and unregister receivers.
 * As a BroadcastNotifier listener, onNotify turns each notify call into a local broadcast. Once
 * this object is set as the listener, BroadcastNotifier.broadcast(action, param) ends in an Intent
 * with that action and a "param" string extra, sent to every receiver registered here for that
 * action.
 */
package com.galvono.code.broadcast;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.galvono.code.Base.BwhbAppliction;
import com.galvono.lib.util.MyLogger;

import java.util.List;

public class BroadcastHelper implements BroadcastNotifier.BroadcastListener {
    /**
     * Built once when the class loads, so the application instance must already exist the first
     * time this class is touched.
     */
    private static final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(
            BwhbAppliction.getInstance()
                    .getApplicationContext());

    /**
     * 注册广播接收器到LocalBroadcastManager<br>
     * <b>注意：多次调用会先取消上次注册的广播</b>
     * @param actions 要接收的广播action
     */
    public static void registerReceiver(BroadcastReceiver receiver, List<String> actions) {
        if (receiver == null) {
            return;
        }
        localBroadcastManager.unregisterReceiver(receiver);
        // With a null or empty list the receiver is only unregistered, so passing an empty list is
        // a way to stop listening.
        if (actions == null || actions.size() <= 0) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * 取消注册广播接收器LocalBroadcastManager
     */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onNotify(String action, String param) {
        Intent intent = new Intent(action);
        // Receivers read the payload with getStringExtra("param"). It is null when the notifier
        // was called without a parameter.
        intent.putExtra("param", param);
        MyLogger.d("发送广播了。。。。。。。。。。。。。。");
        localBroadcastManager.sendBroadcast(intent);
    }

}
