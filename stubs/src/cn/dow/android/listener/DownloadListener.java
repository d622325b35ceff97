/* Stand-in for the Domob offer-wall SDK's download callback (not served by any registry). */
package cn.dow.android.listener;

public interface DownloadListener {
    void onDownloadStart(int id);

    void onProgressChange(int id, long fileSize, long downloadedSize);

    void onDownloadSuccess(int id);

    void onDownloadFailed(int id, String errMsg);

    void onInstallSuccess(int id);
}
