/*
 * Shows a share dialog for a SharePluginModel, with three share buttons: friend, moments and
 * group. onCreate calls bindViews, which inflates the layout. When qstatus is 0, bindViews has
 * bindTaskInfo fill in share counts and the reward; when qstatus is 1 it hides the title. Each
 * button first refuses with a toast while its cooldown field is non-zero. It then either shares
 * the model's icon as an image through SystemShareUtils (qstatus 1), downloading a remote icon
 * first via downloadAndShare, or sets a share type on the model, hands it to SharePluginManager
 * and closes.
 */
package com.galvono.code.Weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvono.bwhb.R;
import com.galvono.code.Model.HomepageModol;
import com.galvono.code.Model.SharePluginModel;
import com.galvono.code.UI.HomeActivity;
import com.galvono.code.message.SharePluginManager;
import com.galvono.lib.http.download.DownloadListener;
import com.galvono.lib.http.download.DownloadSignleFile;
import com.galvono.lib.util.FileUtils;
import com.galvono.lib.util.MyLogger;
import com.galvono.lib.util.ShowToast;
import com.galvono.lib.util.StringUtils;
import com.galvono.lib.util.SystemShareUtils;

import java.io.File;

public class ShareTaskDialog extends android.support.v7.app.AlertDialog {

    private SharePluginModel shareModel = null;
    private HomepageModol homepage = null;
    /**
     * Used as the share context, the source of resources, and the receiver of setShareTypeFlag
     * before plugin sharing.
     */
    HomeActivity activity;

    protected ShareTaskDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShareTaskDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * shareModel must be non-null by the time the dialog is shown, because onCreate reads its
     * qstatus before any null check runs.
     */
    public ShareTaskDialog(HomeActivity activity, SharePluginModel shareModel, HomepageModol homepage) {
        this(activity, R.style.Transparent_CustomDialog);
        this.activity = activity;
        this.shareModel = shareModel;
        this.homepage = homepage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must come first, since it calls setContentView and every findViewById in this
        // class depends on that layout.
        bindViews();
        initExtras();
    }

    private void initExtras() {

    }

    private void bindViews() {
        setContentView(R.layout.dialog_share_task);
        ImageView dialog_close = (ImageView) findViewById(R.id.dialog_close);
        TextView share_weixin = (TextView) findViewById(R.id.share_weixin);
        TextView dialog_task_title = (TextView) findViewById(R.id.dialog_task_title);

        // qstatus 0 shows task progress and 1 hides the title; any other value leaves the title as
        // the layout defines it.
        if (shareModel.getQstatus() == 0) {
            bindTaskInfo(shareModel);
        }
        if (shareModel.getQstatus() == 1) {
            dialog_task_title.setVisibility(View.GONE);
        }
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

        share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A non-zero cooldown blocks this button: a value of 5 shows a toast naming 5
                // minutes and shares nothing.
                if (shareModel.getFsharetime() != 0) {
                    ShowToast.show("分享好友太频繁了,请过" + shareModel.getFsharetime() + "分钟在来");
                    return;
                }
                if (shareModel == null || homepage == null) {
                    cancel();
                } else {
                    if (shareModel.getQstatus() == 1) {
                        String path = shareModel.getIcon();
                        if (path.startsWith("http://") || path.startsWith("https://")) {
                            // The cache name is the text after the last slash, so a path ending in
                            // /img/a.png is stored as a.png under FileUtils.getRootPath(). A later
                            // click then finds the file and shares it without downloading again.
                            String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                            File file = new File(FileUtils.getRootPath(), fileName);
                            if (!file.exists()) {
                                // Type 0 makes onFinish share to the same image target used on the
                                // cached-file branch below.
                                downloadAndShare(path, file, 0);
                            } else {
                                SystemShareUtils.shareImage(activity, shareModel.getContent(), file.getAbsolutePath(), "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                            }
                        } else {
                            // A path without an http or https prefix is passed on as a local file
                            // path unchanged.
                            SystemShareUtils.shareImage(activity, shareModel.getContent(), path, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                        }
                    } else {
                        // Plugin mode: sharetype 0 and activity flag 0 mark this as a friend share
                        // before the model is handed to the plugin manager; the dialog closes
                        // right after.
                        shareModel.setSharetype(0);
                        activity.setShareTypeFlag(0);
                        SharePluginManager.getInstance().loadPlugin(activity, shareModel);
                        cancel();
                    }
                }
            }
        });
        findViewById(R.id.share_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareModel.getCsharetime() != 0) {
                    ShowToast.show("分享朋友圈太频繁了,请过" + shareModel.getCsharetime() + "分钟在来");
                    return;
                }
                if (shareModel == null || homepage == null) {
                    cancel();
                } else {
                    if (shareModel.getQstatus() == 1) {
                        String path = shareModel.getIcon();
                        if (path.startsWith("http://") || path.startsWith("https://")) {
                            String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                            File file = new File(FileUtils.getRootPath(), fileName);
                            if (!file.exists()) {
                                // Type 2 makes onFinish use the timeline activity, matching the
                                // cached branch below.
                                downloadAndShare(path, file, 2);
                            } else {
                                SystemShareUtils.shareImage(activity, shareModel.getContent(), file.getAbsolutePath(), "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                            }
                        } else {
                            SystemShareUtils.shareImage(activity, shareModel.getContent(), path, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                        }
                    } else {
                        // Moments uses sharetype 1 and leaves the activity's share-type flag as it
                        // was.
                        shareModel.setSharetype(1);
                        SharePluginManager.getInstance().loadPlugin(activity, shareModel);
                        cancel();
                    }
                }
            }
        });
        // The group button repeats the friend flow; in plugin mode it also uses sharetype 0, and
        // only the activity flag of 1 tells it apart from a friend share.
        findViewById(R.id.share_qun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareModel.getQsharetime() != 0) {
                    ShowToast.show("分享好友太频繁了,请过" + shareModel.getQsharetime() + "分钟在来");
                    return;
                }
                if (shareModel == null) {
                    cancel();
                } else if (homepage == null) {
                    cancel();

                } else {
                    if (shareModel.getQstatus() == 1) {
                        String path = shareModel.getIcon();
                        if (path.startsWith("http://") || path.startsWith("https://")) {
                            String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
                            File file = new File(FileUtils.getRootPath(), fileName);
                            if (!file.exists()) {
                                // Type 0 here makes onFinish pick the same image target as the
                                // friend button.
                                downloadAndShare(path, file, 0);
                            } else {
                                SystemShareUtils.shareImage(activity, shareModel.getContent(), file.getAbsolutePath(), "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                            }
                        } else {
                            SystemShareUtils.shareImage(activity, shareModel.getContent(), path, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                        }
                    } else {
                        shareModel.setSharetype(0);
                        activity.setShareTypeFlag(1);
                        SharePluginManager.getInstance().loadPlugin(activity, shareModel);
                        cancel();
                    }
                }
            }
        });
    }


    /**
     * Fills the task view with the reward, per-channel progress and a highlighted summary; only
     * called when qstatus is 0.
     */
    @SuppressLint("DefaultLocale")
    private void bindTaskInfo(SharePluginModel plugin) {
        // Missing data closes the dialog instead of showing empty counts.
        if (plugin == null || homepage == null) {
            cancel();
            return;
        }
        TextView dialog_task_title = (TextView) findViewById(R.id.dialog_task_title);
        TextView share_weixin = (TextView) findViewById(R.id.share_weixin);
        TextView share_pyq = (TextView) findViewById(R.id.share_pyq);

        TextView dialog_task_money = (TextView) findViewById(R.id.dialog_task_money);
        TextView share_weixin_number = (TextView) findViewById(R.id.share_weixin_number);
        TextView share_pyq_number = (TextView) findViewById(R.id.share_pyq_number);
        TextView dialog_task_confirm = (TextView) findViewById(R.id.dialog_task_confirm);
        TextView share_qun = (TextView) findViewById(R.id.share_qun);
        TextView share_qun_number = (TextView) findViewById(R.id.share_qun_number);

        // The reward row is filled only for a non-zero amount, e.g. 2 gives "2 元".
        if (plugin.getSharemoney() != 0) {

            dialog_task_money.setText(String.format("%d 元", plugin.getSharemoney()));
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_share_success);
            // setCompoundDrawables draws with the bounds set on the drawable, so without this line
            // the icon would have empty bounds and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dialog_task_money.setCompoundDrawables(drawable, null, null, null);
        }

        share_weixin_number.setVisibility(View.VISIBLE);
        share_pyq_number.setVisibility(View.VISIBLE);
        dialog_task_confirm.setVisibility(View.VISIBLE);
        share_qun_number.setVisibility(View.VISIBLE);
        dialog_task_title.setVisibility(View.VISIBLE);

        String pyq, haoyou, qun;
        String highlights[] = new String[3];
        String msg;
        // Only the friend and moments counts are checked. While both are 0 the summary shows the
        // required totals; once either is non-zero it shows the counts already shared.
        if (plugin.getFshare() == 0 && plugin.getCshare() == 0) {
            msg = "需要分享" + plugin.getFinitshare() + "位好友 " + plugin.getWxqinitshare() + "次微信群 " + plugin.getCircleinit() + "次朋友圈";
            // The highlight order is friend, moments, group, while the message reads friend,
            // group, moments; each entry is the exact substring to color, e.g. finitshare 3 gives
            // "3位".
            highlights[0] = String.format("%d位", plugin.getFinitshare());
            highlights[1] = String.format("%d次", plugin.getCircleinit());
            highlights[2] = String.format("%d次", plugin.getWxqinitshare());
        } else {
            msg = "已经分享" + plugin.getFshare() + "位好友 " + plugin.getWxqshare() + "次微信群 " + plugin.getCshare() + "次朋友圈";
            highlights[0] = String.format("%d位", plugin.getFshare());
            highlights[1] = String.format("%d次", plugin.getCshare());
            highlights[2] = String.format("%d次", plugin.getWxqshare());
        }
        // Each label is done over required: fshare 1 and finitshare 3 give "(1/3)".
        haoyou = "(" + plugin.getFshare() + "/" + plugin.getFinitshare() + ")";
        pyq = "(" + plugin.getCshare() + "/" + plugin.getCircleinit() + ")";
        qun = "(" + plugin.getWxqshare() + "/" + plugin.getWxqinitshare() + ")";

        share_weixin_number.setText(haoyou);
        share_pyq_number.setText(pyq);
        share_qun_number.setText(qun);
        // morehighlight colors each highlights substring in status_color; msg contains no format
        // specifiers, so String.format returns it as is.
        dialog_task_title.setText(StringUtils.getInstant(activity).morehighlight(activity.getResources().getColor(com.galvono.lib.R.color.status_color), String.format(msg, plugin.getCshare(), plugin.getFshare()), highlights, null));
    }

    // type: 0 = WeChat friend, 1 = QQ, 2 = WeChat moments
    private void downloadAndShare(String path, final File file, final int type) {
        // Sharing happens only in onFinish, using the path the downloader reports; error() is
        // empty, so a failed download shares nothing and shows no message.
        if (file != null) {
            MyLogger.d("url:" + path + ",图片：地址" + file.getAbsolutePath());
            DownloadSignleFile.getInstance().download(path, file, new DownloadListener() {
                @Override
                public void setMax(int max) {
                }

                @Override
                public void updateProgress(int c) {
                    MyLogger.d("图片：进度" + c);
                }

                @Override
                public void error() {
                }

                @Override
                public void onFinish(String s) {
                    // Type picks the target package and activity; a value other than 0, 1 or 2
                    // downloads the file but shares nothing.
                    if (type == 0) {
                        SystemShareUtils.shareImage(activity, shareModel.getContent(), s, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    } else if (type == 1) {
                        SystemShareUtils.shareImage(activity, shareModel.getContent(), s, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                    } else if (type == 2) {
                        // Without a model, the image is shared to the timeline with empty text.
                        if (shareModel == null) {
                            SystemShareUtils.shareImage(activity, "", s, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                        } else {
                            SystemShareUtils.shareImage(activity, shareModel.getContent(), s, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                        }
                    }

                }
            });
        }
    }

}
