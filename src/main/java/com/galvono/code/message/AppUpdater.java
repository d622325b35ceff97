/*
 * Asks the server for the latest version. When that version is newer, it downloads the package
 * behind a progress dialog and opens it in the system installer. checkUpdate hands control to
 * ApiRequest, and the reply decides whether download runs. The download listener then moves or
 * dismisses the dialog and either opens the file or shows a failure toast. Server errors are
 * ignored, so a check shows nothing unless a download starts.
 */
package com.galvono.code.message;

import android.app.Activity;

import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Http.ResponseCallback;
import com.galvono.code.Weight.DownloadDialog;
import com.galvono.lib.http.download.DownloadListener;
import com.galvono.lib.http.download.DownloadSignleFile;
import com.galvono.lib.util.AppUtils;
import com.galvono.lib.util.FileUtils;
import com.galvono.lib.util.ShowToast;
import com.galvono.lib.util.TextUtils;

import java.io.File;
import java.util.Map;

/**
 * 版本更新：向服务器查询最新版本（version、downloadurl），有新版本时下载安装包并打开安装界面
 */
public class AppUpdater {

    public static void checkUpdate(final Activity activity) {
        ApiRequest.getClientVersion(null, new ResponseCallback() {
            @Override
            public void onDataReceived(Map data) {
                // The version may arrive as a number or as text, so it is read through
                // String.valueOf. A missing or non-numeric value throws here.
                int version = Integer.parseInt(String.valueOf(data.get("version")));
                String downloadUrl = (String) data.get("downloadurl");
                // Only a strictly higher server version with a non-empty URL starts a download,
                // e.g. server 12 against an installed 11.
                if (version > AppUtils.getVersionCode(activity) && !TextUtils.isEmpty(downloadUrl)) {
                    download(activity, downloadUrl);
                }
            }

            @Override
            public void onErrorCode(int code) {
            }
        });
    }

    private static void download(final Activity activity, String downloadUrl) {
        final DownloadDialog dialog = new DownloadDialog(activity);
        dialog.show();
        // The file goes under the storage root, named after the URL's last path segment, so
        // downloading the same URL again uses the same name.
        File file = new File(FileUtils.getRootPath(), FileUtils.getFileName(downloadUrl));
        DownloadSignleFile.getInstance().download(downloadUrl, file, new DownloadListener() {
            @Override
            public void setMax(int max) {
            }

            @Override
            public void updateProgress(int progress) {
                dialog.getProgressBar().setProgress(progress);
            }

            @Override
            public void onFinish(String path) {
                dialog.dismiss();
                AppUtils.openFiles(path, activity);
            }

            @Override
            public void error() {
                dialog.dismiss();
                ShowToast.show("下载失败");
            }
        });
    }
}
