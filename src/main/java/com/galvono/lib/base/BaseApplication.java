/*
 * Application subclass that exposes itself through a static instance, sets up debug flags, the
 * image loader and the NoHttp client at process start, and keeps a list of live activities.
 * BaseActivity adds each activity in onCreate and removes it in onDestroy; the class-based
 * removeActivity and clearActivities also finish the activities they drop.
 */
package com.galvono.lib.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galvono.lib.config.AppConfig;
import com.galvono.lib.util.MyLogger;
import com.galvono.lib.util.ThreeThimagLoading;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.URLConnectionNetworkExecutor;
import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.cookie.DBCookieStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用主类
 */
public class BaseApplication extends Application {

    /**
     * Set at the start of onCreate; null before that, and AppConfig and BaseActivity depend on it.
     */
    private static BaseApplication instance;
    public List<PackageInfo> list = new ArrayList<PackageInfo>();
    //    是否用于测试，为true时为开启调试，为false时为正式环境
    public boolean isdebug = false;
    private List<Activity> activityList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before AppConfig.getInstance, whose field initializers call getInstance() to
        // open shared preferences.
        instance = this;
        AppConfig.getInstance();
        // The single isdebug value feeds AppConfig, MyLogger and NoHttp logging alike.
        AppConfig.DEBUG = isdebug;
        MyLogger.isDebug = isdebug;
        //	设置NoHttp
        Logger.setDebug(isdebug);// 设置NoHttp调试模式。
        Logger.setTag("NoHttp");// 设置NoHttp打印Log的tag。
        //ImageLoader初始化
        ImageLoader.getInstance().init(ThreeThimagLoading.imageLoaderCofig());
        //初始化NoHttp
        NoHttp.initialize(this, new NoHttp.Config()
                .setConnectTimeout(10 * 1000)  // 设置全局连接超时时间，单位毫秒。
                .setReadTimeout(30 * 1000)     // 设置全局服务器响应超时时间，单位毫秒。
                .setNetworkExecutor(new URLConnectionNetworkExecutor())  // 底层通道使用URLConnection。
                .setCookieStore(
                        new DBCookieStore(this)
                                .setEnable(false))  // 禁用Cookie存储。
                .setCacheStore(
                        new DBCacheStore(this)
                                .setEnable(false))  // 不使用缓存，设置false禁用。
        );

    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 关闭并移除指定类型的activity
     */
    public void removeActivity(Class<? extends Activity> clazz) {
        // Iterator.remove avoids a ConcurrentModificationException while deleting inside the loop;
        // matching uses exact class equality, so subclasses of clazz are kept.
        Iterator<Activity> it = activityList.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass() == clazz) {
                it.remove();
                activity.finish();
            }
        }
    }

    private static void loadClass(Class<?> cls) {
        try {
            Class.forName(cls.getName());
        } catch (ClassNotFoundException e) {

        }
    }

    /**
     * 移除某个activity
     */
    public void removeActivity(Activity activity) {
        // Removes without finishing; null or an unlisted activity is ignored.
        if (activity != null) {
            if (activityList.contains(activity)) {
                activityList.remove(activity);
            }
        }
    }

    /**
     * 关闭并移除所有activity
     */
    public void clearActivities() {
        // Finishes each activity first, then empties the list in one step.
        for (Activity activity : activityList)
            activity.finish();
        activityList.clear();
    }
}
