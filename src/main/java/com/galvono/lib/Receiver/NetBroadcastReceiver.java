/*
 * Forwards connectivity-change broadcasts to the listener held in BaseActivity.evevt, passing
 * NetUtil's state code (-1 none, 0 mobile, 1 wifi). Other actions are ignored, and so is every
 * broadcast while no listener is set.
 */
package com.galvono.lib.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galvono.lib.base.BaseActivity;
import com.galvono.lib.util.NetUtil;

/**
 * 网络状态广播: hands NetUtil's state to the latest BaseActivity
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && BaseActivity.evevt != null) {
            BaseActivity.evevt.onNetChange(NetUtil.getNetWrokState(context));
        }
    }

    public interface NetEvevt {
        void onNetChange(int netMobile);
    }
}
