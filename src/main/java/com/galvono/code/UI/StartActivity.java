/*
 * Splash screen that asks for phone-state and location permissions, then either reuses a stored
 * user or registers the device, and finally loads the money rules before opening HomeActivity.
 * Once permission is granted, onPermissionGranted calls openHome directly when UserSession already
 * holds both a user id and an IMEI, and calls registerDevice otherwise. Registration sends device
 * identifiers built by buildRegistBody and fillDeviceIds, stores the returned user id and passes
 * the returned amounts on to openHome. An error or failure in either request finishes the activity
 * without opening home, and a denied permission goes to jumpMessage.
 */
package com.galvono.code.UI;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.galvono.bwhb.R;
import com.galvono.code.Base.BwhbBaseActivity;
import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Http.ResponseCallback;
import com.galvono.code.broadcast.JPushManager;
import com.galvono.code.Model.GaotongDoubleInfo;
import com.galvono.code.Model.MtkDoubleInfo;
import com.galvono.code.Model.RegistBean;
import com.galvono.code.Model.SpreadModel;
import com.galvono.code.Utils.SimInfoSelector;
import com.galvono.code.message.UserSession;
import com.galvono.lib.IOC.annotation.ContentView;
import com.galvono.lib.IOC.annotation.ViewInject;
import com.galvono.lib.util.MyLogger;
import com.galvono.lib.util.TextUtils;

import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_loading)
public class StartActivity extends BwhbBaseActivity {

    @ViewInject(R.id.startImag)
    private ImageView startImage;

    public StartActivity() {
        super(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        askPermissions();

    }


    protected void registerDevice() {
        // The registration body is built synchronously, before the request is sent, so the
        // phone-state permission must already be granted. In this file the method is reached only
        // from onPermissionGranted.
        ApiRequest.regist(buildRegistBody(), new ResponseCallback<String>() {

            @Override
            public void onDataReceived(Map<String, Object> result) {

                MyLogger.d("注册:" + result.toString());

                String userId = (String) result.get("userid");
                // The user id is used three ways: as the analytics sign-in id, in UserSession for
                // later launches, and, without hyphens, as the push alias.
                MobclickAgent.onProfileSignIn(userId);
                UserSession.getInstance().setUserId(userId);

                MyLogger.d("userId:" + userId);

                // Strips every hyphen, so "a1-b2-c3" becomes "a1b2c3".
                String JPushAlias = userId.replaceAll("-", "");

                MyLogger.d("Jpush_alias:" + JPushAlias);

                new JPushManager(StartActivity.this).setAlias(JPushAlias);

                // These casts unbox, so the response must hold integer values under isnew, money
                // and tmoney, or the cast throws.
                int isnew = (int) result.get("isnew");
                int money = (int) result.get("money");
                int tmoney = (int) result.get("tmoney");

                openHome(tmoney, money, isnew);

            }

            @Override
            public void onErrorCode(int errorCode) {
                // A registration error closes the splash with no retry.
                StartActivity.this.finish();
            }

            @Override
            public void onFailed(int code) {
                // Transport failures are routed to onErrorCode, so they also close the splash.
                super.onFailed(code);
                onErrorCode(code);
            }
        });
    }

    /**
     * Runs for both new and returning users; returning users arrive with all three values set to
     * 0. The rules array is stored in UserSession as a JSON string, and tpoints from this response
     * joins the three arguments as Intent extras.
     */
    public void openHome(int tmoney, int money, int isnew) {
        ApiRequest.getRule(new ResponseCallback() {

            @Override
            public void onDataReceived(Map result) {

                MyLogger.d("规则:" + result.toString());

                JSONArray datas = (JSONArray) result.get("datas");
                int tpoints = (int) result.get("tpoints");

                UserSession.getInstance().setMoneyRule(datas.toJSONString());

                Intent intent = new Intent();
                intent.setClass(StartActivity.this, HomeActivity.class);
                // CLEAR_TOP removes any activities above an existing HomeActivity in the task. The
                // splash finishes right after starting it, so back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                //判断是否是新用户
                intent.putExtra("inews", isnew);
                intent.putExtra("tmoney", tmoney);
                intent.putExtra("tpoints", tpoints);
                intent.putExtra("money", money);
                StartActivity.this.startActivity(intent);
                StartActivity.this.finish();
            }

            @Override
            public void onErrorCode(int errorCode) {
                // If the rules can't be loaded, the splash screen closes without opening home.
                StartActivity.this.finish();
            }

            @Override
            public void onFailed(int code) {
                super.onFailed(code);
                onErrorCode(code);
            }
        });
    }

    /**
     * Fills the registration bean with the TelephonyManager device id and subscriber id, the
     * device model and the current Wi-Fi SSID and MAC. It then lets fillDeviceIds override IMEI
     * and IMSI with dual-SIM data before serializing the bean to JSON.
     */
    private String buildRegistBody() {
        RegistBean registBean = new RegistBean();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        registBean.setDeviceid(tm.getDeviceId());
        registBean.setDeviceinfo(Build.MODEL);
        registBean.setImei(tm.getDeviceId());
        registBean.setImsi(tm.getSubscriberId());
        registBean.setSsid(wifiInfo.getSSID());
        registBean.setMac(wifiInfo.getMacAddress());

        fillDeviceIds(tm, registBean);

        return JSON.toJSONString(registBean);
    }

    /**
     * Chooses which SIM's IMEI and IMSI to register and saves the chosen IMEI in UserSession,
     * which onPermissionGranted checks on a later start to decide whether registration can be
     * skipped.
     */
    private void fillDeviceIds(TelephonyManager tm, RegistBean registBean) {
        String imei = "";

        if (com.galvono.lib.util.TextUtils.isEmpty("")) {
            // The selector's result decides the branch: null falls back to TelephonyManager, and a
            // result of none of the three handled types sets nothing here, leaving the bean's
            // values from buildRegistBody.
            Object simInfo = SimInfoSelector.selectSimInfo(this);
            if (simInfo == null) {
                imei = tm.getDeviceId();
                registBean.setImei(imei);
                registBean.setImsi(tm.getSubscriberId());
            } else {
                // Each dual-SIM type follows the same rule. If only slot 2 has an IMEI, slot 2 is
                // used; if only slot 1 has one, slot 1 is used; if both or neither do,
                // TelephonyManager supplies the values. For example, an empty imei_1 and a set
                // imei_2 pick imei_2 and imsi_2.
                if (simInfo instanceof GaotongDoubleInfo) {
                    GaotongDoubleInfo gaotongDoubleInfo = (GaotongDoubleInfo) simInfo;
                    if (com.galvono.lib.util.TextUtils.isEmpty(gaotongDoubleInfo.getImei_1())
                            && !com.galvono.lib.util.TextUtils.isEmpty(gaotongDoubleInfo.getImei_2())) {
                        imei = gaotongDoubleInfo.getImei_2();
                        registBean.setImei(imei);
                        registBean.setImsi(gaotongDoubleInfo.getImsi_2());
                    } else if (com.galvono.lib.util.TextUtils.isEmpty(gaotongDoubleInfo.getImei_2())
                            && !com.galvono.lib.util.TextUtils.isEmpty(gaotongDoubleInfo.getImei_1())) {
                        imei = gaotongDoubleInfo.getImei_1();
                        registBean.setImei(imei);
                        registBean.setImsi(gaotongDoubleInfo.getImsi_1());
                    } else {
                        imei = tm.getDeviceId();
                        registBean.setImei(imei);
                        registBean.setImsi(tm.getSubscriberId());
                    }
                    // MTK双卡(联通移动)
                } else if (simInfo instanceof MtkDoubleInfo) {
                    MtkDoubleInfo doubleInfo_gemini = (MtkDoubleInfo) simInfo;
                    if (com.galvono.lib.util.TextUtils.isEmpty(doubleInfo_gemini.getImei_1())
                            && !com.galvono.lib.util.TextUtils.isEmpty(doubleInfo_gemini.getImei_2())) {
                        imei = doubleInfo_gemini.getImei_2();
                        registBean.setImei(imei);
                        registBean.setImsi(doubleInfo_gemini.getImsi_2());
                    } else if (com.galvono.lib.util.TextUtils.isEmpty(doubleInfo_gemini.getImei_2())
                            && !com.galvono.lib.util.TextUtils.isEmpty(doubleInfo_gemini.getImei_1())) {
                        imei = doubleInfo_gemini.getImei_1();
                        registBean.setImei(imei);
                        registBean.setImsi(doubleInfo_gemini.getImsi_1());
                    } else {
                        imei = tm.getDeviceId();
                        registBean.setImei(imei);
                        registBean.setImsi(tm.getSubscriberId());
                    }
                } else if (simInfo instanceof SpreadModel) {
                    SpreadModel doubleInfoSpreadModel = (SpreadModel) simInfo;
                    if (com.galvono.lib.util.TextUtils.isEmpty(doubleInfoSpreadModel.getImei_1())
                            && !com.galvono.lib.util.TextUtils.isEmpty(doubleInfoSpreadModel.getImei_2())) {
                        imei = doubleInfoSpreadModel.getImei_2();
                        registBean.setImei(imei);
                        registBean.setImsi(doubleInfoSpreadModel.getImsi_2());
                    } else if (com.galvono.lib.util.TextUtils.isEmpty(doubleInfoSpreadModel.getImei_2())
                            && !com.galvono.lib.util.TextUtils.isEmpty(doubleInfoSpreadModel.getImei_1())) {
                        imei = doubleInfoSpreadModel.getImei_1();
                        registBean.setImei(imei);
                        registBean.setImsi(doubleInfoSpreadModel.getImsi_1());
                    } else {
                        imei = tm.getDeviceId();
                        registBean.setImei(imei);
                        registBean.setImsi(tm.getSubscriberId());
                    }
                }

            }

        }
        UserSession.getInstance().setImei(imei);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Request code 100 matches askPermissions, so this runs once the permissions are granted.
     * Registration is skipped only when both a user id and an IMEI are stored; if either is
     * missing, the device registers again.
     */
    @PermissionYes(100)
    private void onPermissionGranted(List<String> permissions) {

        String userId = UserSession.getInstance().getUserId();
        String imei = UserSession.getInstance().getImei();
        MyLogger.d("是否注册:" + "userId:" + userId + "imei:" + imei);

        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(imei)) {
            MyLogger.d("不注册");
            openHome(0, 0, 0);
        } else {
            MyLogger.d("注册");
            registerDevice();
        }
    }

    @PermissionNo(100)
    private void onPermissionDenied(List<String> permissions) {
        jumpMessage();
    }

    private void askPermissions() {
        // callback(this) delivers the result to the methods in this class annotated with code 100,
        // and rationale(permissionListener) lets the dialog decide whether the request goes on.
        AndPermission.with(this).requestCode(100).permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
                .rationale(permissionListener).callback(this).send();
    }

    // Asks the user again and continues or cancels the permission request by the chosen button
    private RationaleListener permissionListener = new RationaleListener() {

        @Override
        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
            new AlertDialog.Builder(StartActivity.this).setTitle("友好提醒").setMessage("请打开相应的权限,才能获取更好的体验").setPositiveButton("好，给你", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // resume() carries on with the system permission request, while cancel() in
                    // the negative button stops it.
                    rationale.resume();
                }
            }
            ).setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    rationale.cancel();
                }
            }).show();
        }

    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
