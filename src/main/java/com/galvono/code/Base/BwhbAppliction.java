/*
 * Sets up process-wide services when the app starts: push messaging, the JniHelps singleton, the
 * broadcast listener, usage analytics and an offers SDK. It also records the installed packages
 * into the list inherited from BaseApplication. super.onCreate runs before all of this so
 * BaseApplication's own setup is done first.
 */
package com.galvono.code.Base;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobads.appoffers.OffersManager;
import com.umeng.analytics.MobclickAgent;
import com.galvono.code.Utils.JniHelps;
import com.galvono.code.broadcast.BroadcastHelper;
import com.galvono.code.broadcast.BroadcastNotifier;
import com.galvono.lib.base.BaseApplication;

public class BwhbAppliction extends BaseApplication{
    @Override
    public void onCreate() {
        super.onCreate();
        // Debug mode follows the inherited isdebug flag and is set before the push service is
        // initialized.
        JPushInterface.setDebugMode(isdebug);
        JPushInterface.init(this);
        JniHelps.getInstance();
        BroadcastNotifier.setListener(new BroadcastHelper());
        initAnalytics();
        loadInstalledPackages();

        OffersManager.setAppSid(this,"YOUR_OFFERS_APP_SID");
    }

    private void initAnalytics() {
        MobclickAgent.setDebugMode(isdebug);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * Appends every installed package's info, fetched with flags 0, to the inherited list without
     * clearing it first.
     */
    private void loadInstalledPackages() {
        //获取手机内所有应用

        PackageManager packageManager = getPackageManager();
        list.addAll(packageManager.getInstalledPackages(0));
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
