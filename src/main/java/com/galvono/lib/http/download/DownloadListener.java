/*
 * Callbacks for one file download: total size, percent progress, saved path, failure.
 */
package com.galvono.lib.http.download;

public interface DownloadListener {
    public abstract void setMax(int max);

    public abstract void updateProgress(int progress);

    public abstract void onFinish(String filepath);

    public abstract void error();

}
