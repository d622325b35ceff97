/*
 * Shows a download progress dialog. Callers move the bar through getProgressBar; the dialog sets
 * no maximum itself, so the scale is whatever the layout defines.
 */
package com.galvono.code.Weight;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.galvono.bwhb.R;

/**
 * 下载进度对话框
 */
public class DownloadDialog extends Dialog {
    private ProgressBar progressBar;

    public DownloadDialog(Context context) {
        super(context, R.style.Transparent_CustomDialog);
        setContentView(R.layout.dialog_download);
        progressBar = (ProgressBar) findViewById(R.id.download_progress);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
