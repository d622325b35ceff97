/*
 * Shows an apprentice's invite code, money, invite count and activation count, then lets the user
 * share a promotion. Tapping the share button fetches the share config from the server and stores
 * the QR code location, share URL and share text in fields. Unless sharestatus is 2, it then opens
 * a bottom dialog whose share buttons read those fields, so requestShareConfig must fill them
 * before the dialog is built. The image share first downloads the QR code to local storage when it
 * is a remote URL that has not been cached yet. The share broadcast actions are registered in
 * onResume and unregistered in onDestroy.
 */
package com.galvono.code.UI;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.galvono.bwhb.R;
import com.galvono.code.Base.BwhbBaseActivity;
import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Http.ResponseCallback;
import com.galvono.code.Model.ApprenticeModel;
import com.galvono.code.Model.ShareModle;
import com.galvono.lib.IOC.annotation.ContentView;
import com.galvono.lib.IOC.annotation.ViewInject;
import com.galvono.lib.IOC.annotation.event.OnClick;
import com.galvono.lib.http.download.DownloadListener;
import com.galvono.lib.http.download.DownloadSignleFile;
import com.galvono.lib.util.FileUtils;
import com.galvono.lib.util.MyLogger;
import com.galvono.lib.util.ShowToast;
import com.galvono.lib.util.SystemShareUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * @info :家族推广界面，分享
 */

@ContentView(R.layout.activity_extension)
public class FamilyExtensionActivity extends BwhbBaseActivity {

    /**
     * These actions are passed to registerActions in onResume and to unregisterActions in
     * onDestroy, and onActionReceived receives them while registered.
     */
    public static final List<String> shareBroadcastActions = Arrays.asList(
            "com.galvono.qkhb.sharekeyplugin.share_broadcast"
    );

    @ViewInject(com.galvono.lib.R.id.title)
    private TextView titleView;
    @ViewInject(R.id.family_id)
    private TextView familyIdView;
    @ViewInject(R.id.shou_number)
    private TextView moneyView;
    @ViewInject(R.id.shou_number_invitation)
    private TextView inviteNumView;
    @ViewInject(R.id.shou_number_activation)
    private TextView activeNumView;
    private String pendingName;
    private String apprenticeName;
    private String pendingText;
    private ShareModle shareConfig;
    private boolean sharePending = false;
    private File imageFile = null;
    /**
     * The value is either an http or https URL, which is downloaded before the image share, or any
     * other string, which is passed straight to shareImage as a local path.
     */
    private String qrcode = null;//二唯码地址
    private String shareUrl = null;
    private String shareContent = null;
    private ApprenticeModel apprentice = null;//徒弟数据

    /**
     * The caller must pass "apprenticeModel", because initViews reads it straight away. "name"
     * is only stored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The cast needs the extra to hold a serializable ApprenticeModel, since initViews calls
        // its getters with no null check.
        apprentice = (ApprenticeModel) intent.getSerializableExtra("apprenticeModel");
        apprenticeName = intent.getStringExtra("name");
        initViews();
    }

    private void initViews() {
        // Prefixing an empty string turns each getter's value into a String, so setText shows the
        // text. A bare int would be taken as a string resource id.
        familyIdView.setText("" + apprentice.getInvitecode());
        moneyView.setText("" + apprentice.getMoney());
        inviteNumView.setText("" + apprentice.getInvitenum());
        activeNumView.setText("" + apprentice.getActivnum());
        findViewById(R.id.family_start_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestShareConfig();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerActions(shareBroadcastActions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterActions(shareBroadcastActions);
    }

    @Override
    protected void onActionReceived(String action, Intent intent) {
    }


    /**
     * The share button is also wired in initViews. Both paths end in requestShareConfig.
     */
    @OnClick({R.id.back, R.id.family_start_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.family_start_share:
                requestShareConfig();
                break;
        }
    }

    /**
     * 请求分享配置
     */
    private void requestShareConfig() {
        // The request runs asynchronously and onErrorCode is empty, so a failed request opens no
        // dialog and leaves the share fields as they were.
        ApiRequest.getNShareToolConfig("", new ResponseCallback() {
            @Override
            public void onDataReceived(Map datas) {
                MyLogger.d("分享配置:" + datas.toString());
                // The "datas" entry must be a fastjson JSONObject for the cast. It is
                // re-serialized and parsed into ShareModle.
                ShareModle model = JSON.parseObject(((JSONObject) datas.get("datas")).toJSONString(), ShareModle.class);
                qrcode = model.getQrcode();
                shareUrl = model.getUrl();
                shareContent = model.getContent();
                // Only sharestatus 2 suppresses the dialog. Any other value, such as 0 or 1, shows
                // it with the fields just stored.
                if (model.getSharestatus() != 2) {
                    showShareDialog();
                }
            }

            @Override
            public void onErrorCode(int code) {
            }
        });
    }

    private void showShareDialog() {

        // The transparent custom style, together with the bottom gravity below, makes the dialog
        // sit at the bottom of the screen. The window exists once create() has run, so setGravity
        // can be called before show().
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Transparent_CustomDialog).create();

        View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        dialog.setView(rootView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        rootView.findViewById(R.id.share_clase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        //好友
        rootView.findViewById(R.id.share_dialog_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event, with this label as its value, before handing off to the
                // chat app.
                MobclickAgent.onEvent(FamilyExtensionActivity.this, getResources().getString(R.string.event_share_QQ), "QQ好友");
                // Sends shareContent as text to the explicitly named package and activity. The
                // text is whatever the last config response set.
                SystemShareUtils.shareText(FamilyExtensionActivity.this, shareContent, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                dialog.cancel();
            }
        });

        //朋友圈
        rootView.findViewById(R.id.share_dialog_pengyou).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                MobclickAgent.onEvent(FamilyExtensionActivity.this, getResources().getString(R.string.event_share_WeChat), "微信朋友圈");
                // qrcode comes from the last config response. The URL test decides between a
                // cached or downloaded file and a local path.
                String imgPath = qrcode;
                if (imgPath.startsWith("http://") || imgPath.startsWith("https://")) {
                    String fileName = imgPath.substring(imgPath.lastIndexOf("/") + 1, imgPath.length());
                    File file = new File(FileUtils.getRootPath(), fileName);
                    // A previously downloaded copy is shared at once. Otherwise the share happens
                    // in the download's onFinish callback.
                    if (file.exists()) {
                        SystemShareUtils.shareImage(FamilyExtensionActivity.this, shareContent, file.getAbsolutePath(), "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    } else {
                        //图片的Url
                        downloadShareImage(imgPath, file);
                    }
                } else {
                    // A value without an http or https prefix is handed to shareImage as an image
                    // path, as it is.
                    SystemShareUtils.shareImage(FamilyExtensionActivity.this, shareContent, imgPath, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                }
            }
        });

        //微信好友
        rootView.findViewById(R.id.share_dialog_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                MobclickAgent.onEvent(FamilyExtensionActivity.this, getResources().getString(R.string.event_share_WeChat), "微信分享");
                SystemShareUtils.shareText(FamilyExtensionActivity.this, shareContent, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            }
        });

        //复制
        rootView.findViewById(R.id.share_dialog_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                MobclickAgent.onEvent(FamilyExtensionActivity.this, getResources().getString(R.string.event_share_WeChat), "复制分享");
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Puts shareContent on the clipboard as plain text under the label "label",
                // replacing the current primary clip.
                cmb.setPrimaryClip(ClipData.newPlainText("label", shareContent));
                ShowToast.show("已复制到剪切板");
            }
        });

        dialog.show();
    }

    /**
     * 下载分享图片
     */
    private void downloadShareImage(String RequestUrl, File file) {
        MyLogger.d("开始下载" + RequestUrl + ",图片：地址" + file.getAbsolutePath());
        if (file != null) {
            MyLogger.d("url:" + RequestUrl + ",图片：地址" + file.getAbsolutePath());
            // The download runs asynchronously. On success it shares the local path the downloader
            // reports, and on failure it only shows a toast.
            DownloadSignleFile.getInstance().download(RequestUrl, file, new DownloadListener() {
                @Override
                public void onFinish(String localPath) {
                    SystemShareUtils.shareImage(FamilyExtensionActivity.this, shareContent, localPath,
                            "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                }

                @Override
                public void updateProgress(int basePercent) {
                    // Progress is only logged. setMax below ignores the total.
                    MyLogger.d("图片：进度" + basePercent);
                }

                @Override
                public void error() {
                    ShowToast.show("下载失败");
                }

                @Override
                public void setMax(int max) {
                }
            });
        }
    }

}
