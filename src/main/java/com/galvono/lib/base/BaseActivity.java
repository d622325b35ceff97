/*
 * Base for the app's activities: each instance joins BaseApplication's activity list in onCreate
 * and leaves it in onDestroy, and becomes the static network-event listener while it is the newest
 * one created or resumed. Static counters shared by all subclasses track how many activities are
 * started, so onStart and onStop can tell when the whole app goes to the background or comes back.
 * Launches made with an ActivityResultCallback store the callback per activity class under one
 * fixed request code and hand it the result once in onActivityResult. Subclasses choose fullscreen
 * through the constructor and handle menu items other than home in onOptionsItemSelectedCompat.
 */
package com.galvono.lib.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galvono.lib.IOC.ViewUtils;
import com.galvono.lib.R;
import com.galvono.lib.Receiver.NetBroadcastReceiver;
import com.galvono.lib.util.MyLogger;
import com.galvono.lib.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements NetBroadcastReceiver.NetEvevt {

    /**
     * Single request code used by every callback-based launch; onActivityResult treats only this
     * code as belonging to the callback map.
     */
    private static final int MAGIC_REQUEST_CODE = 0xFFFF;
    /**
     * One pending callback per activity class, shared across instances: a second launch from the
     * same class before its result arrives replaces the first callback, and the entry is removed
     * when the result is delivered.
     */
    private static Map<Class<? extends BaseActivity>, ActivityResultCallback> callbacks = new HashMap<>();
    public static NetBroadcastReceiver.NetEvevt evevt;
    private static int activity_count = 0;// 判断程序是否在前台
    /**
     * True only until the first onStart in the process, so the very first start is not reported as
     * a return from the background.
     */
    private static boolean firstActivity = true;
    /**
     * Set by the two application hooks below; true from a background transition until the next
     * foreground one.
     */
    public boolean applicationWillEnterBackground = false;
    protected final boolean fullscreen;
    private int netModile;//接受到网络状态传递过来的状态码

    protected BaseActivity(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    protected BaseActivity() {
        this(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fullscreen) {
            // Window.requestFeature must run before content is set on the window, so the
            // fullscreen setup is done first in onCreate.
            setFullScreen();
        }
        ViewUtils.inject(this);
        // The static evevt points to the most recently created or resumed BaseActivity.
        evevt = this;
        // Reads the current network state; when it reports -1 this already shows the persistent
        // snackbar.
        inspectNet();
        MyLogger.d("======onCreate=======");
        BaseApplication.getInstance().addActivity(this);
        //屏幕设置
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 刷新网络连接
     */
    public boolean inspectNet() {
        // Re-reads the code from NetUtil and lets isNetConnect show the prompt if needed.
        this.netModile = NetUtil.getNetWrokState(this);
        return isNetConnect();
    }

    @Override
    public void onNetChange(int netMobile) {
        // Called through the NetEvevt interface; the boolean result is dropped, the call is made
        // for the snackbar it may show.
        this.netModile = netMobile;
        isNetConnect();
    }

    /**
     * 判断网络是否连接，无网络时提示
     */
    public boolean isNetConnect() {
        boolean netConnect = true;
        // Codes 0 and 1 count as connected; -1 is not connected and shows an indefinite snackbar
        // whose action opens network settings; any other code is not connected and shows nothing.
        if (netModile == 1 || netModile == 0) {
            netConnect = true;
        } else if (netModile == -1) {
            netConnect = false;
            Snackbar snackbar = Snackbar.make(getWindow().getDecorView(), "请检查网络", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetUtil.openNetworkSetting(BaseActivity.this);
                }
            });
            snackbar.show();
        } else {
            netConnect = false;
        }
        return netConnect;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @TargetApi(23)
    public void jumpMessage() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package: URI points the write-settings screen at this app.
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public final void startActivity(Class<? extends Activity> cls) {
        startActivity(cls, false);
    }

    /**
     * With isFinish true the current activity finishes right after the launch, so it leaves the
     * back stack.
     */
    public final void startActivity(Class<? extends Activity> cls, boolean isFinish) {
        startActivity(new Intent(this, cls));
        if (isFinish) {
            finish();
        }
    }

    public final void startActivityForResult(Class<? extends Activity> cls, ActivityResultCallback callback) {
        startActivityForResult(new Intent(this, cls), callback);
    }

    public final void startActivityForResult(Class<? extends Activity> cls, Bundle options, ActivityResultCallback callback) {
        startActivityForResult(new Intent(this, cls), options, callback);
    }

    /**
     * A null callback turns this into a plain startActivity, so no result is delivered at all.
     */
    public final void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        if (callback != null) {
            callbacks.put(getClass(), callback);
            super.startActivityForResult(intent, MAGIC_REQUEST_CODE);
        } else {
            super.startActivity(intent);
        }
    }

    /**
     * Same as above but passes options through ActivityCompat; with a null callback the options
     * are dropped and a plain startActivity is made.
     */
    public final void startActivityForResult(Intent intent, Bundle options, ActivityResultCallback callback) {
        if (callback != null) {
            callbacks.put(getClass(), callback);
            ActivityCompat.startActivityForResult(this, intent, MAGIC_REQUEST_CODE, options);
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MAGIC_REQUEST_CODE) {
            // Removing rather than reading makes each callback fire at most once; for example
            // RESULT_OK goes to onResultOK, while RESULT_CANCELED goes to onResult(0, data).
            ActivityResultCallback callback = callbacks.remove(getClass());
            if (callback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onResultOK(data);
                } else {
                    callback.onResult(resultCode, data);
                }
            }
        }
    }

    /**
     * 物理返回键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 判断程序在前台还是后台
     */
    @Override
    protected void onStart() {
        MyLogger.d("=====onStart=====");
        super.onStart();
        // 程序启动或者从后台返回时会执行 STARTED>0
        activity_count++;
        if (activity_count == 1) {
            // 程序启动时不会执行,第一次Acticity STARTED==1
            if (!firstActivity) {
                // 从后台进入前台
                MyLogger.d("applicationWillEnterForeground: %s", this.getClass().getCanonicalName());
                applicationWillEnterForeground();
            }
        }
        firstActivity = false;
    }

    /**
     * 重写 onResume()
     */
    @Override
    protected void onResume() {
        MyLogger.d("=====onResume====");
        super.onResume();
        // Resuming makes this activity the network listener again after another one took it over.
        evevt = this;
    }

    /**
     * 重写 onPause()
     */
    @Override
    protected void onPause() {
        MyLogger.d("======onPause======");
        super.onPause();
    }

    /**
     * 重写 onStop()
     */
    @Override
    protected void onStop() {
        MyLogger.d("=====onStop=====");
        super.onStop();
        // 程序在前台时计数大于0
        activity_count--;
        if (activity_count == 0) {
            // 页面正常切换(跳转)不会执行
            // 从前台进入后台
            MyLogger.d("applicationWillEnterBackground: %s",
                    this.getClass().getCanonicalName());
            applicationWillEnterBackground();
        }
    }

    public void applicationWillEnterBackground() {
        applicationWillEnterBackground = true;
        MyLogger.d("=====前台进入后台回调=====");
    }

    public void applicationWillEnterForeground() {
        MyLogger.d("=====后台进入前台回调=====");
        applicationWillEnterBackground = false;
    }

    protected void setFullScreen() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams lp = window.getAttributes();
        // This flag alone hides the navigation bar only until the user touches the screen.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(lp);
    }

    /**
     * 重写 onDestroy()
     */
    @Override
    protected void onDestroy() {
        MyLogger.d("======onDestroy=======");
        super.onDestroy();
        // Only drops this activity from BaseApplication's list; it does not finish anything.
        BaseApplication.getInstance().removeActivity(this);
        // Cleared only if it still points here, so a newer activity's registration is kept.
        if (evevt == this) evevt = null;
    }

    /**
     * Final so the home/up button always finishes the activity; subclasses handle other items in
     * onOptionsItemSelectedCompat, whose default false leaves them unhandled.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandle;
        int itemID = item.getItemId();
        if (itemID == android.R.id.home) {// 返回按钮关闭当前页面
            finish();
            isHandle = true;
        } else {
            isHandle = onOptionsItemSelectedCompat(item);
        }
        return isHandle;
    }

    protected boolean onOptionsItemSelectedCompat(MenuItem item) {
        return false;
    }

    /**
     * The resource-id overloads resolve text with getText, and all of them end in the CharSequence
     * version.
     */
    public void showMessageDialog(int resTitle, int resMessage) {
        this.showMessageDialog(this.getText(resTitle), this.getText(resMessage));
    }

    public void showMessageDialog(int resTitle, CharSequence message) {
        this.showMessageDialog(this.getText(resTitle), message);
    }

    public void showMessageDialog(CharSequence title, int resMessage) {
        this.showMessageDialog(title, this.getText(resMessage));
    }

    public void showMessageDialog(CharSequence title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // The single positive button only dismisses; the dialog reports no choice back.
        builder.setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

}
