/*
 * Holds the action strings that name broadcasts: a depth action and a task action for each of
 * several channels, a share-key action, and the receiver, download-progress and download-status
 * actions. The last three hold the same text that DownloadBroadcastReceiver and InsertApkBroadcast
 * compare against as literals, so editing a value here does not change those checks.
 */
package com.galvono.code.broadcast;

public class BroadcastActions {
    public static final String ACTION_CHANNEL_KQ_DEPTH = "action_channel_kq_depth";

    public static final String ACTION_CHANNEL_KQ_TASK = "action_channel_kq_task";

    public static final String ACTION_CHANNEL_YIMU_SUCCESS_TASK = "action_channel_yimu_success_task";


    public static final String ACTION_CHANNEL_DIANLE_DEPTH = "action_channel_dianle_depth";//点乐

    public static final String ACTION_CHANNEL_DIANLE_TASK = "action_channel_dianle_task";


    public static final String ACTION_CHANNEL_YOUMI_DEPTH = "action_channel_youmi_depth";//有米

    public static final String ACTION_CHANNEL_YOUMI_TASK = "action_channel_youmi_task";


    public static final String ACTION_CHANNEL_DOW_DEPTH = "action_channel_dow_depth";

    public static final String ACTION_CHANNEL_DOW_TASK = "action_channel_dow_task";


    public static final String SHARE_KEY_BROADCAST = "com.galvono.qkhb.sharekeyplugin.share_broadcast";





    private static final String BROADCAST_ACTION = "com.galvono.bwhb.BROADCAST"; //Recevier接收的广播
    public static final String APP_DOWNLOAD_PROGRESS_ACTION = "com.galvono.bwhb.action_app_download_progress";//app下载进度
    public static final String DOWNLOAD_STATUS_ACTION = "com.galvono.bwhb.action.action_download_status";//app下载状态
}
