/*
 * Relays download intents into the app's own notification path. A progress intent's "progress" int
 * (default 0) and "pack_name" extras are joined into one string and handed to BroadcastNotifier. A
 * status intent's extras are only printed.
 */
package com.galvono.code.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvono.lib.util.MyLogger;

public class DownloadBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {//接受三方广播，转发给自系统的广播
        MyLogger.d("收到广播"+intent.getAction());
        if (intent.getAction()
                .equals("com.galvono.bwhb.action_app_download_progress")) {//点乐
            int progress = intent.getIntExtra("progress", 0);
            String pack_name = intent.getStringExtra("pack_name");
            MyLogger.d("点乐进度广播：progress=" + progress + ",pack_name="
                    + pack_name);
            // The payload is "progress,pack_name". For example, 45 and com.example.app give
            // "45,com.example.app", so listeners split on the comma to recover both values.
            BroadcastNotifier.broadcast(
                    "com.galvono.bwhb.action_app_download_progress", progress
                            + "," + pack_name);
        } else if (intent.getAction().equals(
                "com.galvono.bwhb.action.action_download_status")) {
            int status = intent.getIntExtra("status", -2);
            String ad_id = intent.getStringExtra("ad_id");
            String pack_name = intent.getStringExtra("pack_name");
            System.out.println("status=" + status + ",pack_name=" + pack_name
                    + ",ad_id=" + ad_id);
        }
    }
}
