/*
 * Watches package install events and, when the installed package is the one stored for the current
 * ad task, runs a timed check and reports completion to the server. handlePackageEvent compares
 * the package with the stored one, shows the stored description and starts the shared TimerHelper
 * with a callback. reportAd is called from that callback and clears the stored task keys once the
 * server answers.
 */
package com.galvono.code.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Http.ResponseCallback;
import com.galvono.code.Utils.TimerHelper;
import com.galvono.code.message.SharePluginManager;
import com.galvono.lib.util.MyLogger;
import com.galvono.lib.util.ShowToast;
import com.galvono.lib.util.SpUtils;
import com.galvono.lib.util.TextUtils;
import com.galvono.lib.util.UIHandler;

import java.util.Map;

public class InsertApkBroadcast extends BroadcastReceiver {
    /**
     * Kept from the latest onReceive so reportAd's asynchronous callbacks can still clear
     * preferences after onReceive returns.
     */
    Context appContext;
    @Override
    public void onReceive(final Context context, Intent intent) {
        this.appContext = context;
        // Package intents carry a data URI like package:com.example.app, whose scheme-specific
        // part is com.example.app.
        String packageName = intent.getData().getSchemeSpecificPart();
        MyLogger.d("安装的应用:" + packageName);
        if (intent.getAction().equals("com.galvono.bwhb.BROADCAST")) {
            MyLogger.d("插件收到广播:");
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            MyLogger.d("替换了app,我知道了0。。。。。" + SharePluginManager.getInstance().getPluginPackage(context));
            handlePackageEvent(context,packageName);
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_INSTALL")) {
            MyLogger.d("安装app,我知道了1。。。。。");
            handlePackageEvent(context,packageName);
        }
    }

    private void handlePackageEvent(final Context context,String packageName) {
        String adPackageName = (String) SpUtils.get(context, "pakagename", "");
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // The comparison ignores case. Installs of any other package are ignored.
        if (packageName.equalsIgnoreCase(adPackageName)) {
            String desc = (String) SpUtils.get(context, "desc", "");
            ShowToast.show(desc);
            // TimerHelper is a shared singleton, so setting the callback here replaces any
            // callback left by an earlier event.
            TimerHelper.getInstance().setCallback(new TimerHelper.TimerCallback() {
                @Override
                public void onSuccess() {
                    // runtime must be stored as a long or the cast fails. A value of 0 or less
                    // counts as the required time having passed.
                    if ((long)SpUtils.get(context, "runtime", 0L)<=0) {
                        String adid = (String) SpUtils.get(context, "adid", "");
                        MyLogger.d("回调服务器" + adid);
                        if (!TextUtils.isEmpty(adid)) {
                            reportAd(adid);//提交服务器
                        }
                    } else {//时间没到
                        onCancel();//相当于回调失败
                    }
                }

                @Override
                public void onCancel() {
                    MyLogger.d("任务没完成");
                    // Posted through UIHandler so the toast and the callback reset run on the UI
                    // thread, whichever thread called onCancel.
                    UIHandler.get().post(new Runnable() {
                        @Override
                        public void run() {
                            ShowToast.show("应用体验时间没到");
                            TimerHelper.getInstance().setCallback(null);
                        }
                    });//回调失败
                }
            }).startTimer(context, adPackageName);
        }
    }
    public void reportAd(String adId) {//提交服务器
        ApiRequest.compFastTask(adId, new ResponseCallback() {
            @Override
            public void onDataReceived(Map data) {
                MyLogger.d("服务器成功");
                TimerHelper.getInstance().setCallback(null);//成功后移除对象
                // Once adid is removed, a later install of the same package finds no ad id and
                // reports nothing. pakagename itself is kept.
                SpUtils.remove(appContext, "adid");
                SpUtils.remove(appContext, "runtime");
                SpUtils.remove(appContext, "desc");
            }

            @Override
            public void onErrorCode(int errorCode) {
                TimerHelper.getInstance().setCallback(null);//失败后移除对象
                SpUtils.remove(appContext, "adid");
                SpUtils.remove(appContext, "runtime");
                SpUtils.remove(appContext, "desc");
                MyLogger.d("服务器失败");
            }
        });
    }
}
