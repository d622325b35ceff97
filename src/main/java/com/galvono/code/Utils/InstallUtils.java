/*
 * Tries to install an APK without user input by running the package manager's install command, and
 * reports whether it worked so the caller can fall back.
 */
package com.galvono.code.Utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 静默安装
 */
public class InstallUtils {

    /**
     * 用 pm install -r 安装apk（需要系统权限或root）
     *
     * @return 是否安装成功；失败时由调用者打开系统安装界面
     */
    public static boolean tryInstall(String path, Context context) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"pm", "install", "-r", path});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            boolean success = false;
            String line;
            while ((line = reader.readLine()) != null) {
                // Any output line containing Success counts. Reading to the end drains the output
                // before the wait, and the result needs both this text and a zero exit code.
                success |= line.contains("Success");
            }
            return process.waitFor() == 0 && success;
        } catch (Exception e) {
            // Any failure, such as a missing command or an interrupted wait, reads as not
            // installed.
            return false;
        }
    }
}
