/*
 * Shows reward tasks in a RecyclerView and starts the one the user picks. addTasks merges new
 * tasks with the ones already shown, putting normal tasks first and at most three depth tasks
 * after them. bindHolder fills each row with the amount from the user's money rule and opens a
 * detail dialog when the row is tapped. showProgressDialog stores that dialog's views in shared
 * fields, which onTaskClick, updateActionText, onResult and onDone then update, so it must run
 * before any of them. onTaskClick chooses an SDK call or a direct APK download from the task's
 * type string, and startRuntimeCheck reports a finished timed task to the server.
 */
package com.galvono.code.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dow.android.DOW;

import com.diancaike.AdType;
import com.diancaike.DevInit;
import com.diancaike.OnAddPointsListener;
import com.galvono.bwhb.R;
import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Http.CallbackListener;
import com.galvono.code.Http.ResponseCallback;
import com.galvono.code.Model.CustomObject;
import com.galvono.code.Model.TaskModel;
import com.galvono.code.Model.YmApkDownloadModel;
import com.galvono.code.UI.HomeActivity;
import com.galvono.code.Utils.TimerHelper;
import com.galvono.code.message.UserSession;
import com.galvono.lib.http.download.DownloadListener;
import com.galvono.lib.http.download.DownloadSignleFile;
import com.galvono.lib.util.AppUtils;
import com.galvono.lib.util.FileUtils;
import com.galvono.lib.util.MyLogger;
import com.galvono.lib.util.ShowToast;
import com.galvono.lib.util.SpUtils;
import com.galvono.lib.util.TextUtils;
import com.galvono.lib.util.ThreeThimagLoading;
import com.galvono.lib.util.UIHandler;
import com.galvono.lib.widget.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tj.zl.op.os.df.AppSummaryObject;
import tj.zl.op.os.df.j;

/**
 * 任务列表列表适配器
 */
public class HomeTaskAdapter extends RecyclerView.Adapter implements CallbackListener {
    //保存当前所有的任务项
    List<TaskModel> tasks = new ArrayList<>();
    //HomeActivity
    private HomeActivity activity;
    /**
     * Key passed to UserSession.getMoneyRule to look up the amounts shown both in the rows and in
     * the dialog.
     */
    private long userId;
    //弹出的Dialog
    private Dialog dialog;
    //任务执行的结果回调监听
    private OnAddPointsListener pointsListener = new OnAddPointsListener() {
        @Override
        public void addPointsSucceeded(String id, String name, int points) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void addPointsFailed(String error) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };
    //进度条控件
    private ProgressBar progressBar;
    //执行进度文字
    private TextView progressText;
    //执行按钮文字
    private TextView submitText;
    //积分数值
    private TextView scoreText;
    //对话框关闭按钮
    private ImageView closeImage;

    /**
     * The activity serves as the inflation context, as the context for resources and preferences,
     * and as the host that onTaskClick hands this adapter to through setTaskAdapter.
     */
    public HomeTaskAdapter(HomeActivity activity, long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    //创建HomeTaskViewHolder
    public HomeTaskViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView attaches the row view
        // itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_red, parent, false);
        return new HomeTaskViewHolder(view);
    }

    //为显示的item绑定数据
    public void bindHolder(HomeTaskViewHolder holder, int position) {
        // Index 1 holds the amount for tasks whose type contains _depth and index 0 the amount for
        // all others. showProgressDialog repeats the same lookup, so the row and the dialog show
        // the same number.
        double[] moneyRule = UserSession.getInstance().getMoneyRule(userId);
        // Always shows exactly one decimal digit and at least one integer digit, so 2 becomes 2.0
        // and 1.25 becomes 1.2 under DecimalFormat's default half-even rounding.
        DecimalFormat decimalFormat = new DecimalFormat("######0.0");
        // Captured as final so the click listener opens the dialog for the task bound here; the
        // position that onItemClick receives is ignored.
        final TaskModel task = tasks.get(position);
        if (task.getType().contains("_depth")) {
            holder.getLabelView().setVisibility(View.VISIBLE);//显示深度体验标签
            holder.getPriceView().setText(decimalFormat.format(moneyRule[1]));//显示获得的金额
        } else {
            holder.getLabelView().setVisibility(View.GONE);
            holder.getPriceView().setText(decimalFormat.format(moneyRule[0]));
        }

        //加载广告图片
        ThreeThimagLoading.display(task.gettUrl(), holder.getImageView(), ThreeThimagLoading.getOptions(com.galvono.lib.R.drawable.default_image_apply));

        holder.getTitleView().setText(task.gettName());//广告标题
        // The description is parsed as HTML, so markup in the task data is shown as styled text.
        holder.getContentView().setText(Html.fromHtml(task.getTdese()));//广告描述
        //设置点击事件
        holder.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showProgressDialog(task);
            }
        });

    }

    //获取任务项的数量
    @Override
    public int getItemCount() {
        return tasks.size();
    }

    //清除前端列表中的任务项
    public void clearTasks() {
        // Ranges are computed from the current size because the backing list is cleared only at
        // the end.
        notifyItemRangeRemoved(0, tasks.size());
        notifyItemRangeChanged(0, getItemCount());
        tasks.clear();
    }

    /**
     * 添加任务项，深度任务最多保留3个，并排在普通任务之后
     *
     * @param taskList 任务列表
     */
    public void addTasks(List<TaskModel> taskList) {
        List<TaskModel> extendList = new ArrayList<>();
        List<TaskModel> normalList = new ArrayList<>();
        // Copies the argument so that inserting the shown tasks never changes the caller's list.
        taskList = new ArrayList<>(taskList);
        // Tasks already shown go first, so they keep their claim on the three depth slots and
        // newer depth tasks beyond that limit are dropped.
        taskList.addAll(0, tasks);//连同已显示的任务一起排列
        tasks.clear();
        for (int i = 0; i < taskList.size(); i++) {
            TaskModel task = taskList.get(i);
            if (task.getType().contains("_depth")) {
                // For example, if the shown tasks include two depth tasks and the new list brings
                // three more, only the first new one is kept, for three in total.
                if (extendList.size() < 3) {
                    extendList.add(task);
                }
            } else {
                normalList.add(task);
            }
        }
        // Normal tasks keep their relative order and come first, followed by the kept depth tasks.
        tasks.addAll(normalList);
        tasks.addAll(extendList);
        // Uses a full refresh because the re-sort can move any row to a new position.
        notifyDataSetChanged();
    }

    //显示任务详情对话框
    private void showProgressDialog(final TaskModel task) {
        // Each call builds a new Dialog and overwrites the shared dialog and view fields. Later
        // callbacks act only on the dialog built most recently.
        dialog = new Dialog(activity);
        // Tapping outside does not close the dialog. It closes through the close image, through
        // the back key before a task starts, or through the dismiss calls in the task paths.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Inflated with no parent, so the root view has no layout params until they are set below.
        View progressView = LayoutInflater.from(activity).inflate(R.layout.dialog_time_dipth, null);
        progressText = (TextView) progressView
                .findViewById(R.id.tv_progress);
        submitText = (TextView) progressView
                .findViewById(R.id.submit_progress);
        progressBar = (ProgressBar) progressView
                .findViewById(R.id.transverseProgress);
        scoreText = (TextView) progressView.findViewById(R.id.tv_score);
        ImageView labelView = (ImageView) progressView.findViewById(R.id.dialog_time_label);

        // Makes the inflated root fill the dialog window.
        progressView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Has to come after submitText is looked up above, because it writes to that field.
        updateActionText(task);
        TextView dialogTitleText = (TextView) progressView.findViewById(R.id.dialog_time_title);
        dialogTitleText.setText(task.gettName());
        CircleImageView dialogImageView = (CircleImageView) progressView.findViewById(R.id.dialog_time_img);

        ThreeThimagLoading.display(task.gettUrl(), dialogImageView, ThreeThimagLoading.getOptions(com.galvono.lib.R.drawable.default_image_apply));
        TextView dialog_time_1 = (TextView) progressView.findViewById(R.id.dialog_time_1);
        TextView dialog_time_2 = (TextView) progressView.findViewById(R.id.dialog_time_2);
        TextView dialog_time_3 = (TextView) progressView.findViewById(R.id.dialog_time_3);
        dialog_time_2.setText(Html.fromHtml(task.getTdese()));
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_dialog_time_1);

        double[] moneyRule = UserSession.getInstance().getMoneyRule(userId);
        DecimalFormat decimalFormat = new DecimalFormat("######0.0");
        // Depth tasks hide the first text line and place icons beside the other two. Each icon
        // gets explicit square bounds sized from its minimum width, because setCompoundDrawables
        // draws nothing without bounds.
        if (task.getType().contains("_depth")) {
            //深度体验
            dialog_time_1.setVisibility(View.GONE);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
            dialog_time_2.setCompoundDrawables(drawable, null, null, null);
            drawable = activity.getResources().getDrawable(R.mipmap.icon_dialog_time_2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumWidth());
            dialog_time_3.setCompoundDrawables(drawable, null, null, null);
            labelView.setImageResource(R.mipmap.icon_dialog_sign);
            // Uses the same money-rule index as the list row, so the dialog shows the amount the
            // user tapped on.
            scoreText.setText(String.format("%s", decimalFormat.format(moneyRule[1])));
        } else {
            labelView.setImageResource(R.mipmap.icon_dialog_experience);
            scoreText.setText(String.format("%s", decimalFormat.format(moneyRule[0])));
        }

        closeImage = (ImageView) progressView.findViewById(R.id.image_close);
        closeImage.setEnabled(true);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        FrameLayout flClickProgress = (FrameLayout) progressView
                .findViewById(R.id.Fl_click_progress);
        // The content view is set before the listener below is attached, but the listener works on
        // the same view either way.
        dialog.setContentView(progressView);
        // The progress area acts as the start button; every tap on it calls onTaskClick for the
        // captured task.
        flClickProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTaskClick(task);
            }
        });
        dialog.show();
    }

    /**
     * Locks the dialog and swaps the button text for the progress bar, then starts the task
     * according to its exact type string. A type that matches no branch only reaches the
     * installed-package check at the end.
     */
    public void onTaskClick(TaskModel task) {
        // Once a task starts, the back key no longer closes the dialog. From then on it closes
        // only through the dismiss calls in the listeners and callbacks.
        dialog.setCancelable(false);
        submitText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        //点乐深度任务
        if (task.getType().equals("action_channel_dianle_depth")) {
            // Hands this adapter to the activity before the SDK download starts.
            activity.setTaskAdapter(HomeTaskAdapter.this);
            AdType tasktype = AdType.ADSIGNTASKLIST;
            // Maps task_type 0, 1 and 2 to the sign, time and install list types. Any other value
            // keeps the sign type assigned above.
            if (task.getTask_type().equals("0")) {
                tasktype = AdType.ADSIGNTASKLIST;
            } else if (task.getTask_type().equals("1")) {
                tasktype = AdType.ADTIMETASKLIST;
            } else if (task.getTask_type().equals("2")) {
                tasktype = AdType.ADINSTALLTASKLIST;
            }
            if (AppUtils.checkLocalAppExistOrNot(activity, task.getPkgName())) {
                DevInit.download(activity, task.getTask_id(), tasktype, pointsListener);
            } else {
                DevInit.download(activity, task.getTask_id(), tasktype, pointsListener);
            }

        } else if (task.getType().equals("action_channel_dianle_task")) {//点乐列表任务
            activity.setTaskAdapter(HomeTaskAdapter.this);
            // This branch passes the task name, not the task id, as the second argument to
            // DevInit.download.
            DevInit.download(activity, task.gettName(), AdType.ADLIST, pointsListener);

        } else if (task.getType().equals("action_channel_youmi_depth") || task.getType().equals("action_channel_youmi_task")) {

            activity.setTaskAdapter(HomeTaskAdapter.this);
            // This branch expects getObject() to return a CustomObject; any other object makes the
            // cast throw ClassCastException.
            AppSummaryObject adFullBean = ((CustomObject) task.getObject()).getAppSummaryObject();

            j.a((Context) activity).a(activity, adFullBean
            );
        } else if (task.getType().equals("action_channel_dow_depth") || task.getType().equals("action_channel_dow_task")) {

            activity.setTaskAdapter(HomeTaskAdapter.this);
            // Integer.valueOf throws NumberFormatException if task_id is not a decimal integer.
            DOW.getInstance(activity).download(activity, Integer.valueOf(task.getTask_id()), task.getPkgName());

        } else if (task.getType().equals("action_channel_kq_depth") || task.getType().equals("action_channel_kq_task")) {

            // Saves the package, the required seconds, the ad id and the description in shared
            // preferences. The timer callback in startRuntimeCheck reads them back later, after
            // this dialog may be gone.
            final YmApkDownloadModel apkModel = (YmApkDownloadModel) task.getObject();
            SpUtils.put(activity, "pakagename", apkModel.getAdpkgname());
            // runtime is stored as a Long because startRuntimeCheck reads it back with a Long cast
            // and a 0L default; changing the stored type would make that cast fail.
            SpUtils.put(activity, "runtime", Long.valueOf(apkModel.getNeedsec()));
            SpUtils.put(activity, "adid", apkModel.getAdid());
            SpUtils.put(activity, "desc", apkModel.getDesc());
            // If the app is installed, it is launched and its run time is watched. Otherwise its
            // APK is downloaded.
            if (AppUtils.checkLocalAppExistOrNot(activity, task.getPkgName())) {
                AppUtils.startActivityByPackageName(activity, task.getPkgName());
                startRuntimeCheck(apkModel);
            } else {
                String targetUrl = apkModel.getAddownloadurl();
                // Only the last path segment of the name taken from the URL is kept as the file
                // name.
                final String fileName = new File(FileUtils.getFileName(apkModel.getAddownloadurl())).getName();
                File root = new File(FileUtils.getRootPath(), "/apkDownload");
                FileUtils.initDirectory(root.getAbsolutePath());
                File file = new File(root + File.separator + fileName);
                // If the target file's canonical path falls outside the apkDownload directory, the
                // dialog closes and nothing is downloaded.
                if (!isInsideDirectory(root, file)) {
                    dialog.dismiss();
                    return;
                }
                DownloadSignleFile.getInstance().download(targetUrl, file, new DownloadListener() {
                    @Override
                    public void onFinish(String path) {
                        MyLogger.d("文件下载路径：" + path);
                        // Opens the downloaded file at the reported path, then closes the dialog.
                        AppUtils.openFiles(path, activity);
                        dialog.dismiss();
                    }

                    @Override
                    public void updateProgress(final int progress) {
                        MyLogger.d("进度回调了======" + progress);

                        // View updates are posted to the UI handler, so they run there whatever
                        // thread reports the progress.
                        UIHandler.get().post(new Runnable() {
                            @Override
                            public void run() {
                                // At 100 the dialog is dismissed, and the bar and label are still
                                // updated afterwards.
                                if (progress == 100) {
                                    dialog.dismiss();
                                }
                                progressBar.setProgress(progress);
                                progressText.setText("正在下载...");
                            }
                        });
                    }

                    @Override
                    public void error() {
                        dialog.dismiss();
                    }

                    @Override
                    public void setMax(int max) {
                        // The bar always uses a maximum of 100 whatever max is reported, which
                        // matches the percent values that updateProgress sets.
                        progressBar.setMax(100);
                    }
                });
            }
        }
        // Runs after every branch. If the package is already installed the dialog closes
        // immediately; for a download it stays open until a listener dismisses it.
        if (AppUtils.checkLocalAppExistOrNot(activity, task
                .getPkgName())) {
            dialog.dismiss();
        }

    }

    /**
     * Compares canonical paths, which resolve . and .. segments and symbolic links. The separator
     * is appended so that a sibling such as /r/apkDownloadX is not accepted for /r/apkDownload,
     * while /r/apkDownload/a.apk is. Any IOException while resolving counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows the task description and registers a callback with TimerHelper, then starts the timer
     * for the launched package. The callback reads the runtime and adid values that onTaskClick
     * saved.
     */
    private void startRuntimeCheck(final YmApkDownloadModel apkModel) {
        ShowToast.show(apkModel.getDesc());
        TimerHelper.getInstance().setCallback(new TimerHelper.TimerCallback() {
            @Override
            public void onSuccess() {
                // runtime is read from preferences when the timer fires, not taken from apkModel.
                // Its 0 default means a missing value counts as finished.
                long needSec = (Long) SpUtils.get(activity, "runtime", 0L);
                MyLogger.d("任务runtime:" + needSec);
                // Only a stored value of zero or less counts as finished; any positive value goes
                // down the cancel path.
                if (needSec <= 0) {
                    String adid = (String) SpUtils.get(activity, "adid", "");
                    MyLogger.d("任务回调服务器" + adid);
                    // If no ad id is saved, nothing is sent and the callback stays registered.
                    if (!TextUtils.isEmpty(adid)) {
                        ApiRequest.compFastTask(adid, new ResponseCallback() {
                            @Override
                            public void onDataReceived(Map result) {
                                MyLogger.d("服务器成功");
                                // Success and error both clear the callback and the saved keys, so
                                // a failed report is not sent again. The pakagename key is left in
                                // place.
                                TimerHelper.getInstance().setCallback(null);
                                SpUtils.remove(activity, "adid");
                                SpUtils.remove(activity, "runtime");
                                SpUtils.remove(activity, "desc");
                            }

                            @Override
                            public void onErrorCode(int errorCode) {
                                MyLogger.d("服务器失败");
                                TimerHelper.getInstance().setCallback(null);
                                SpUtils.remove(activity, "adid");
                                SpUtils.remove(activity, "runtime");
                                SpUtils.remove(activity, "desc");
                            }
                        });
                    }
                } else {
                    // Too little run time is handled exactly like a cancel from the timer.
                    onCancel();
                }
            }

            @Override
            public void onCancel() {
                // Posted to the UI handler, so the toast and the callback reset run there whatever
                // thread calls onCancel.
                UIHandler.get().post(new Runnable() {
                    @Override
                    public void run() {
                        MyLogger.d("任务没完成");
                        ShowToast.show("应用体验时间没到,请继续体验");
                        TimerHelper.getInstance().setCallback(null);
                    }
                });
            }
        }).startTimer(activity, apkModel.getAdpkgname());


    }

    /**
     * Writes to the shared submitText field, so it changes the dialog that showProgressDialog
     * built most recently.
     */
    public void updateActionText(TaskModel task) {
        if (AppUtils.checkLocalAppExistOrNot(activity, task
                .getPkgName())) {
            submitText.setText("打开");
        } else {
            submitText.setText("立即体验");
        }
    }

    @Override
    public void onResult(int progress) {
        MyLogger.d("进度回调了======" + progress);
        if (progress == 100) {
            dialog.dismiss();
        }
        progressBar.setProgress(progress);
        progressText.setText("正在下载...");
    }

    @Override
    public void onDone() {
        // The null check allows onDone to arrive before any dialog has been shown.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder comes from createHolder, so this cast always matches.
        bindHolder(((HomeTaskViewHolder) viewHolder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    /**
     * Per-row click callback that the adapter installs on each HomeTaskViewHolder during bind.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * Caches the row's child views so each bind skips the findViewById lookups.
     */
    public static class HomeTaskViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imageView;
        TextView titleView, priceView, contentView;
        RelativeLayout rootView;
        ImageView labelView;
        OnItemClickListener itemClickListener;

        public HomeTaskViewHolder(View itemView) {
            super(itemView);
            // The row's root view must be a RelativeLayout, or this cast throws.
            this.rootView = (RelativeLayout) itemView;
            this.titleView = (TextView) itemView.findViewById(R.id.item_home_title);
            this.priceView = (TextView) itemView.findViewById(R.id.item_home_price);
            this.contentView = (TextView) itemView.findViewById(R.id.item_home_content);
            this.imageView = (CircleImageView) itemView.findViewById(R.id.item_home_img);
            this.labelView = (ImageView) itemView.findViewById(R.id.item_home_label);
            if (itemView != null) {
                // A single click listener is attached per view. It forwards to whatever
                // itemClickListener the latest bind installed, together with the current adapter
                // position.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, getAdapterPosition());
                        }
                    }
                });
            }

        }

        public void setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public CircleImageView getImageView() {
            return imageView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getPriceView() {
            return priceView;
        }

        public TextView getContentView() {
            return contentView;
        }

        public RelativeLayout getRootView() {
            return rootView;
        }

        public ImageView getLabelView() {
            return labelView;
        }
    }


}
