/*
 * Opens a share plugin app, installing it first when needed. loadPlugin stores the plugin package
 * in preferences; if that package is installed and UserSession holds a plugin type, it calls
 * launchPlugin. Otherwise it installs an APK already on disk, or downloads it first behind a
 * progress dialog. launchPlugin sends an Intent to the plugin package, with an action of the
 * package name plus ".share_action" and a bundle of share data. getPluginPackage caches the stored
 * package in the singleton's field.
 */
package com.galvono.code.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvono.code.Model.SharePluginModel;
import com.galvono.code.Utils.InstallUtils;
import com.galvono.code.Weight.DownloadDialog;
import com.galvono.lib.http.download.DownloadListener;
import com.galvono.lib.http.download.DownloadSignleFile;
import com.galvono.lib.util.AppUtils;
import com.galvono.lib.util.FileUtils;
import com.galvono.lib.util.MyLogger;
import com.galvono.lib.util.SpUtils;
import com.galvono.lib.util.TextUtils;

import java.io.File;

/**
 * 分享插件类
 */
public class SharePluginManager {

    private static SharePluginManager instance = null;
    private String pluginPackage;
    private String lastPluginId = "0";

    private SharePluginManager() {

    }

    public static SharePluginManager getInstance() {
        if (instance == null) {
            instance = new SharePluginManager();
        }
        return instance;
    }

    /**
     * The "pluginpkg" preference is read only while the cached field is empty, so a value set by
     * launchPlugin takes precedence.
     */
    public String getPluginPackage(Context context) {
        if (TextUtils.isEmpty(pluginPackage)) {
            pluginPackage = (String) SpUtils.get(context, "pluginpkg", "");
        }
        return pluginPackage;
    }

    public void loadPlugin(final Context context, SharePluginModel model) {

        // An empty packbag is not stored, so the earlier preference value survives.
        String packbag = model.getPackbag();
        if (!TextUtils.isEmpty(packbag)) {
            SpUtils.put(context, "pluginpkg", packbag);
        }
        String pluginId = UserSession.getInstance().getPluginType();


        boolean is_already_download = AppUtils.checkLocalAppExistOrNot(context, packbag);


        // Both conditions are needed to launch; e.g. an installed app with no recorded plugin type
        // still takes the install path.
        if (is_already_download && !TextUtils.isEmpty(pluginId)) {
            launchPlugin(context, model);
        } else {
            //需要下载插件

            final String downloadUrl = model.getDownloadurl();
            // The file name is the URL text after the last slash, e.g. .../files/share.apk gives
            // share.apk, and a URL with no slash uses the whole string. That name is also recorded
            // as the plugin type, which lets a later loadPlugin call launch directly once the app
            // is installed.
            final String downloadName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
            final File loadFile = new File(FileUtils.getRootPath(), downloadName);
            UserSession.getInstance().setPluginType(downloadName);
            // An existing file skips the download; when tryInstall returns false, the file is
            // passed to AppUtils.openFiles instead.
            if (loadFile.exists()) {
                if (!InstallUtils.tryInstall(loadFile.getAbsolutePath(), context)) {
                    AppUtils.openFiles(loadFile.getAbsolutePath(), context);
                }
            } else {
                final DownloadDialog dialog = new DownloadDialog(context);
                dialog.show();
                DownloadSignleFile.getInstance().download(model.getDownloadurl(), loadFile, new DownloadListener() {
                    @Override
                    public void onFinish(String uri) {
                        if (!InstallUtils.tryInstall(uri, context)) {
                            AppUtils.openFiles(uri, context);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void updateProgress(int progress) {
                        MyLogger.d("插件正在下载:" + progress);
                        // The dialog closes when progress reaches 100, and an error closes it too.
                        if (progress == 100) {
                            dialog.dismiss();
                        }
                        dialog.getProgressBar().setProgress(progress);
                    }

                    @Override
                    public void setMax(int max) {

                    }

                    @Override
                    public void error() {
                        dialog.dismiss();
                    }


                });
            }
        }
    }


    public void launchPlugin(Context context, SharePluginModel model) {
        MyLogger.d("开始跳转插件");
        pluginPackage = model.getPackbag();
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putInt("type", model.getSharetype());
        extras.putString("userid", UserSession.getInstance().getUserId());
        extras.putString("qqkey", model.getQqappid());
        extras.putString("qqstore", model.getQqappsec());
        extras.putString("weixinkey", model.getWxappid());
        extras.putString("weixinstore", model.getWxappsec());
        extras.putString("iconurl", model.getIcon());
        extras.putString("title", model.getTitle());
        extras.putString("Targeturl", model.getUrl());
        extras.putString("content", model.getContent());
        extras.putString("appcallback", "com.galvono.code.UI.HomeActivity");
        extras.putString("appcallbackpkg", "com.galvono.bwhb");
        intent.putExtra("sharedata", extras);
        // startActivity throws ActivityNotFoundException unless the plugin has an activity for
        // this action; setPackage limits resolution to that one package.
        intent.setAction(pluginPackage + ".share_action");
        intent.setPackage(pluginPackage);
        extras.putString("appcallback", "com.galvono.code.UI.HomeActivity");
        extras.putString("appcallbackpkg", "com.galvono.bwhb");
        context.startActivity(intent);
    }


}
