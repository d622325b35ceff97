/*
 * Runs the main earnings screen. It shows the balance, a countdown red packet, an invite-code
 * reward, the ad-task list and the share entry. loadHomepage fetches the page model, and
 * onDataLoaded pushes it into the views and countdown. loadChannelTasks feeds task batches through
 * uiHandler into the adapter. Broadcasts, download listeners and foreground/background events
 * forward download progress to the adapter. They also report plugin share results through
 * shareCallback and queue task-complete dialogs. Closing either completion dialog reloads its
 * data. The listener registrations made in onCreate, onStart and onResume are undone in onPause
 * and onDestroy.
 */
package com.galvono.code.UI;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dow.android.DOW;
import cn.dow.android.listener.DownloadListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobads.appoffers.OffersManager;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.galvono.bwhb.R;
import com.galvono.code.Adapter.HomeTaskAdapter;
import com.galvono.code.Base.BwhbBaseActivity;
import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Http.ResponseCallback;
import com.galvono.code.Model.ApprenticeModel;
import com.galvono.code.Model.ChannelTasksStatusModel;
import com.galvono.code.Model.ChannellModel;
import com.galvono.code.Model.HomepageModol;
import com.galvono.code.Model.ShareCallbackModel;
import com.galvono.code.Model.SharePluginModel;
import com.galvono.code.Utils.HomeCountdownManager;
import com.galvono.code.Utils.JniHelps;
import com.galvono.code.Utils.TimerHelper;
import com.galvono.code.Weight.CustomerServiceDialog;
import com.galvono.code.Weight.RedPacketDialog;
import com.galvono.code.Weight.ShareTaskDialog;
import com.galvono.code.broadcast.DownloadBroadcastReceiver;
import com.galvono.code.message.AdTaskManager;
import com.galvono.code.message.AppUpdater;
import com.galvono.code.message.SharePluginManager;
import com.galvono.code.message.UserSession;
import com.galvono.ipc.PluginInterface;
import com.galvono.lib.IOC.annotation.ContentView;
import com.galvono.lib.IOC.annotation.ViewInject;
import com.galvono.lib.IOC.annotation.event.OnClick;
import com.galvono.lib.base.BaseApplication;
import com.galvono.lib.util.AppUtils;
import com.galvono.lib.util.MyLogger;
import com.galvono.lib.util.ServiceExplicit;
import com.galvono.lib.util.ShowToast;
import com.galvono.lib.util.SpUtils;
import com.galvono.lib.util.TextUtils;
import com.galvono.lib.util.UIHandler;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tj.zl.op.os.df.i;
import tj.zl.op.os.df.j;

/**
 * Registers itself with DOW as a DownloadListener in onCreate and with the j instance in onResume,
 * and removes both in onDestroy, so the overridden callbacks below only fire while the activity
 * exists.
 */
@ContentView(R.layout.activity_home)
public class HomeActivity extends BwhbBaseActivity implements DownloadListener, i {
    /**
     * Registered in onResume and unregistered in onPause, so onActionReceived only sees these
     * three actions while the screen is in front; each one has its own branch there.
     */
    public static final List<String> broadcastActions = Arrays.asList(
            "com.galvono.qkhb.sharekeyplugin.share_broadcast",
            "com.galvono.bwhb.action_app_download_progress",
            "action_channel_yimu_success_task");
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.tv_Profit)
    private TextView accountBalanceText; //账户余额
    @ViewInject(R.id.null_data)
    private LinearLayout emptyLayout;
    @ViewInject(R.id.home_carousel)
    private TextView carouselText;
    @ViewInject(R.id.home_balance)
    private TextView todayEarningsText;  //今日收益
    @ViewInject(R.id.home_profit)
    private TextView totalProfitText;   //总共收益
    @ViewInject(R.id.share_text)
    private TextView shareText;
    @ViewInject(R.id.share_test)
    private TextView shareTitleText;
    @ViewInject(R.id.share_wx)
    private ImageView shareWxIcon;
    @ViewInject(R.id.home_start_red)
    private ImageView startRedIcon;
    @ViewInject(R.id.home_guide)
    private ImageView guideImage;
    @ViewInject(R.id.home_item_red)
    private RelativeLayout itemRedLayout;

    /**
     * Shared by the grab and invite flows; each flow creates a fresh dialog, and the response
     * callbacks cancel or dismiss whichever instance is current.
     */
    private RedPacketDialog redPacketDialog;
    /**
     * Created in initReceiver and filled from uiHandler; loadChannelTasks clears it before each
     * reload.
     */
    private HomeTaskAdapter taskAdapter;
    /**
     * Amount in cents taken from the "tmoney" field of the homepage response; shown divided by
     * 100.
     */
    private int inviteMoney;                        //邀请码红包厚度
    private PluginServiceConnection pluginConnection;
    private PluginInterface pluginService;

    private HomepageModol homepage = null;
    private ApprenticeModel apprentice = null;
    /**
     * Separate from taskAdapter: it is only set through setTaskAdapter and receives download
     * progress and completion; it stays null until that setter runs, and every use checks for
     * null.
     */
    private HomeTaskAdapter adapter = null;
    /**
     * Tapping the guide image on step 1 swaps in the second picture and moves to 2; tapping again
     * on step 2 hides it.
     */
    private int guideStep = 1;
    private SharePluginModel sharePlugin = null;
    private Intent launchIntent = null;
    /**
     * -19 is the default, is what a missing "isext" extra yields, and is restored after each
     * successful callback; while it holds, handleShareIntent does nothing and
     * applicationWillEnterForeground polls the plugin instead.
     */
    private int shareType = -19;    //isext 是否从插件调用过来
    /**
     * Only changes what shareCallback sends: with 1, a type of "0" is sent as "4".
     */
    private int shareTypeFlag = 0;
    /**
     * Time of the last back press that showed the exit toast; 0 until the first press.
     */
    private long lastBackPressTime = 0;

    //红包倒计时回调
    private HomeCountdownManager.CountdownCallback redTimerCallback = new HomeCountdownManager.CountdownCallback() {

        @Override
        public void onCountdownEnd(int mode) {
            MyLogger.d("回调的类型：" + mode);
            if (mode == HomeCountdownManager.RED_MODE) {
                homepage.setTime(0);
                homepage.setMillisecond(600000);
                MyLogger.d("回调的类型：" + HomeCountdownManager.getInstance().getStatus());
                HomeCountdownManager.getInstance().initView(HomeActivity.this, homepage, redTimerCallback);
            } else {
                loadHomepage();
            }
        }
    };
    //拆红包
    private ResponseCallback redPacketCallback = new ResponseCallback() {

        @Override
        public void onDataReceived(Map data) {
            redPacketDialog.cancel();
            MyLogger.d("抢红包:" + data.toString());
            // The server value is in cents: 150 becomes 1.5 and is passed on as the string "1.5";
            // 0 is shown as an empty packet and opens no reward screen.
            double money = (int) data.get("monney") / 100.0;
            if (money == 0) {
                ShowToast.show("红包已抢完!");
            } else {
                Intent intent = new Intent(HomeActivity.this, RedReceiveActivity.class);
                intent.putExtra("page_money", money + "");
                startActivity(intent);
            }
            HomeCountdownManager.getInstance().setImmediate(false);
            startRedIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_home_soon));
        }

        @Override
        public void onErrorCode(int code) {
            ShowToast.show("抢红包失败!");
            HomeCountdownManager.getInstance().setImmediate(false);
            startRedIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_home_soon));
            redPacketDialog.cancel();
        }
    };
    //在线客服
    private CustomerServiceDialog.Callback qqDialogListener = new CustomerServiceDialog.Callback() {

        @Override
        public void onPhoneClick() {
            requestCallPermission();
        }

        @Override
        public void onQqClick() {
            if (AppUtils.checkLocalAppExistOrNot(HomeActivity.this, "com.tencent.mobileqq")) {
                String urlStr = "mqqwpa://im/chat?chat_type=wpa" +
                        "&uin=" + JniHelps.getInstance().getTypeKey(6)
                        //uin是发消息对象的QQ号
                        + "&mVersion=1";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                startActivity(intent);
            } else {
                ShowToast.show("请下载最新QQ客服端");
            }
        }
    };
    /**
     * The request is posted 500 ms after the open animation starts, so the animation plays before
     * the dialog is cancelled by redPacketCallback.
     */
    private View.OnClickListener redOpenClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.page_red_open:
                    redPacketDialog.startOpenAnimation();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ApiRequest.grabRedPacket(redPacketCallback);
                        }
                    }, 500);
                    break;
            }
        }
    };
    //提交邀请码
    private View.OnClickListener inviteClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.page_red_open:
                    redPacketDialog.startOpenAnimation();
                    // Read before the delay and captured as final, so the code sent is what was
                    // typed when the button was pressed.
                    final String inviteCode = redPacketDialog.getInputText().getText().toString();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            String userId = UserSession.getInstance().getUserId();
                            Map req = new HashMap();
                            req.put("userid", userId);
                            req.put("inviteid", inviteCode);
                            ApiRequest.setUserInviteCode(JSON.toJSONString(req), inviteCallback);
                        }
                    }, 500);
                    break;
            }
        }
    };
    /**
     * Created without a Looper argument, so it runs on the thread that built the activity. what 0
     * carries a ChannellModel from loadChannelTasks; what 2 carries a ChannelTasksStatusModel from
     * applicationWillEnterForeground.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ChannellModel channellModel = (ChannellModel) msg.obj;
                    List list = channellModel.getList();
                    // An empty channel adds nothing and leaves earlier rows visible, so several
                    // channels can append in turn.
                    if (list != null && list.size() > 0) {
                        MyLogger.d("名称:" + channellModel.getChannelname() + "list数据:" + channellModel.getList().size());
                        recyclerView.setVisibility(View.VISIBLE);
                        taskAdapter.addTasks(list);
                        emptyLayout.setVisibility(View.GONE);
                    }
                    // Each batch schedules its own check 3 s later. The empty view appears only if
                    // no channel has added a row by then, and rows that arrived earlier keep the
                    // list shown.
                    UIHandler.get().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (taskAdapter.getItemCount() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }, 3000);
                    break;
                case 2:
                    ChannelTasksStatusModel model = (ChannelTasksStatusModel) msg.obj;
                    MyLogger.d(model.toString());
                    showTaskCompleteDialog(model);
                    break;
            }
        }
    };
    //邀请码提交
    private ResponseCallback inviteCallback = new ResponseCallback() {

        @Override
        public void onDataReceived(Map data) {
            MyLogger.d("抢红包:" + data.toString());
            double money = (int) data.get("money") / 100.0;
            if (homepage != null) {
                double points = homepage.getPoints() / 100.0;
                // Example: points 1234 gives 12.34; adding a 0.5 reward gives 12.84, shown as
                // "12.8" by the #0.0 pattern; the two income lines below use plain double
                // concatenation with no such rounding.
                accountBalanceText.setText(new DecimalFormat("#0.0").format(points + money));
                double tearn = homepage.getTearn() / 100.0;
                todayEarningsText.setText("今日收益" + (tearn + money) + "元");
                double tpoints = homepage.getTpoints() / 100.0;
                totalProfitText.setText("总共收益" + (tpoints + money) + "元");
            }
            itemRedLayout.setVisibility(View.GONE);
            Intent intent = new Intent(HomeActivity.this, RedReceiveActivity.class);
            intent.putExtra("page_money", money + "");
            intent.putExtra("page_money_type", 1);
            startActivity(intent);
            if (redPacketDialog != null) redPacketDialog.dismiss();
        }

        @Override
        public void onErrorCode(int code) {
            ShowToast.show("邀请码有误!");
            if (redPacketDialog != null) redPacketDialog.dismiss();
        }
    };
    /**
     * Shown when AndPermission asks for a rationale: the positive button resumes the pending
     * request and the negative one cancels it.
     */
    private RationaleListener permissionRationale = new RationaleListener() {

        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale request) {
            new AlertDialog.Builder(HomeActivity.this)
                    .setTitle("友好提醒")
                    .setMessage("请打开相应的权限,才能获取更好的体验")
                    .setPositiveButton("好，给你", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            request.resume();    //执行
                        }
                    })
                    .setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            request.cancel();
                        }
                    }).show();
        }
    };
    /**
     * Holds the current share dialog so showSharePluginDialog can cancel it before opening
     * another.
     */
    AlertDialog taskDialog = null;

    /**
     * initReceiver runs before loadChannelTasks so taskAdapter exists when uiHandler delivers the
     * first batch; the plugin bind is asynchronous, so pluginService is still null when onCreate
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initReceiver();
        pluginConnection = new PluginServiceConnection();
        bindPluginService();
        OffersManager.setUserName(this, UserSession.getInstance().getUserId());
        loadChannelTasks();
        DOW.getInstance(this).registerDownLoadListener(this);
    }

    //初始化插件
    private void bindPluginService() {
        Intent intent = new Intent();//创建Intent对象
        intent.setAction("com.galvono.bwhb.servece");
        Intent explicitIntent = new Intent(ServiceExplicit.createExplicitFromImplicitIntent(this, intent));
        bindService(explicitIntent, pluginConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Reads the launch extras, sets up the task list and registers the download receiver that
     * onDestroy unregisters. tpoints is read as an int and widened to long for the adapter. An
     * "inews" value of 1 shows the guide overlay.
     */
    protected void initReceiver() {
        launchIntent = getIntent();
        int guide = getIntent().getIntExtra("inews", 0);
        long tpoint = getIntent().getIntExtra("tpoints", 0);
        AdTaskManager.getInstance().init(this);
        taskAdapter = new HomeTaskAdapter(this, tpoint);
        recyclerView.setLayoutManager(new LinearLayoutManager(HomeActivity.this));
        recyclerView.setAdapter(taskAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //注册安装广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galvono.bwhb.action.action_download_status");
        filter.addAction("com.galvono.bwhb.action_app_download_progress");      //进度
        downloadReceiver = new DownloadBroadcastReceiver();
        registerReceiver(downloadReceiver, filter);
        if (guide == 1) {
            guideImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the new intent so the callbacks can overwrite its isext extra with -19 once the result
     * is reported; without the extra, shareType becomes -19 and handleShareIntent does nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        launchIntent = intent;
        shareType = intent.getIntExtra("isext", -19);
        MyLogger.d("isext12:" + shareType);
        handleShareIntent();
    }

    /**
     * -22 sends the stored plugin package to the config update call; any other non-default value
     * is reported as a share result. The rebind only starts a connection, so pluginService may
     * still be null when shareCallback's success handler runs; setState is then skipped.
     */
    private void handleShareIntent() {
        if (shareType != -19) {
            if (pluginService == null) bindPluginService();   //插件在首页打开后才安装
            if (shareType == -22) {
                shareUpdateShareToolCallback();
            } else {
                shareCallback(shareType + "");
            }
        }
    }

    /**
     * Reloads the homepage on every resume, so balances changed in other screens show up on
     * return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DOW.getInstance(this).onResume(this);
        registerActions(broadcastActions);
        j.a((Context) this).a((i) this);
        loadHomepage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterActions(broadcastActions);
    }

    public void setTaskAdapter(HomeTaskAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The reward is shown in yuan: inviteMoney 500 gives 5.0f, printed as "5.0". The open button
     * is wired to inviteClick, not redOpenClick.
     */
    public void showInviteDialog() {
        redPacketDialog = new RedPacketDialog(this);
        redPacketDialog.show();
        redPacketDialog.showContent();
        redPacketDialog.getMoneyText().setText(String.format("%s", inviteMoney / 100f));
        redPacketDialog.getOpenImage().setOnClickListener(inviteClick);
    }

    @Override
    protected void onActionReceived(String action, Intent intent) {
        super.onActionReceived(action, intent);
        if (action.equals("com.galvono.qkhb.sharekeyplugin.share_broadcast")) {
            MyLogger.d("收到插件回调");
            // sharePlugin is whatever loadSharePluginConfig last parsed, and stays null before its
            // first success.
            SharePluginManager.getInstance().loadPlugin(this, sharePlugin);
        } else if (action.equals("action_channel_yimu_success_task")) {
            MyLogger.d("收到回调");
            String pakagename = (String) SpUtils.get(this, "pakagename", "");
            long runtime = (long) SpUtils.get(this, "runtime", 0L);
            String adid = (String) SpUtils.get(this, "adid", "");
            if (runtime <= 0) {
                ShowToast.show("回调服务器");
                Bundle bundle = new Bundle();
                bundle.putString("pakagename", pakagename);
                bundle.putLong("runtime", runtime);
                bundle.putString("adid", adid);
                ApiRequest.compFastTask(adid, new ResponseCallback() {
                    @Override
                    public void onDataReceived(Map data) {
                    }

                    @Override
                    public void onErrorCode(int code) {
                    }
                });
            } else {
                ShowToast.show("应用体验时间没到");
            }
        } else if (action.equals("com.galvono.bwhb.action_app_download_progress")) {
            // The first element of the split "param" string is parsed as an integer and forwarded
            // as progress to the adapter.
            String progress[] = TextUtils.split(intent.getStringExtra("param"));
            MyLogger.d("点乐的进度：" + progress[0]);
            if (progress[0] != null && adapter != null) {
                adapter.onResult(Integer.parseInt(progress[0]));
            }
        }
    }

    /**
     * Two presses within 2000 ms exit. A first press at t=10000 shows the toast and records the
     * time. A second at 11500 (gap 1500) exits, while one at 12500 (gap 2500) shows the toast
     * again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "再点一次退出程序！！！", Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            //销毁所有activity
            BaseApplication.getInstance().clearActivities();
            // Runs the teardown in onDestroy before System.exit ends the process.
            onDestroy();
            System.exit(0);
        }
    }

    /**
     * Tells the download adapter the app went to the background.
     */
    @Override
    public void applicationWillEnterBackground() {
        super.applicationWillEnterBackground();
        if (adapter != null) {
            adapter.onDone();
        }
    }

    /**
     * Three steps run on each return to the foreground. If no share intent is pending, it asks the
     * plugin service for a result type and reports it unless it is empty or "-1". It then stops
     * TimerHelper's timer. After 100 ms it fetches task statuses, posting each one as a what=2
     * message that opens a completion dialog.
     */
    @Override
    public void applicationWillEnterForeground() {
        super.applicationWillEnterForeground();
        if (shareType == -19) {
            //插件类型，返回
            String type = "";
            try {
                if (pluginService != null)
                    type = pluginService.getInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            MyLogger.d("插件类型回调" + type);
            if (!TextUtils.isEmpty(type))
                if (!type.equals("-1")) {
                    shareCallback(type);
                }
        }
        //停止计时
        TimerHelper.getInstance().stopTimer();
        UIHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiRequest.getCurrentStatus(new ResponseCallback() {

                    @Override
                    public void onDataReceived(Map data) {
                        MyLogger.d("积分回调弹框" + data.toString());
                        JSONArray jsonArray = (JSONArray) data.get("datas");
                        List<ChannelTasksStatusModel> taskStatuses = JSON.parseArray(jsonArray.toJSONString(),
                                ChannelTasksStatusModel.class);
                        if (taskStatuses != null && taskStatuses.size() > 0) {
                            for (ChannelTasksStatusModel channelTasksStatusModel : taskStatuses) {
                                Message msg = new Message();
                                msg.obj = channelTasksStatusModel;
                                msg.what = 2;
                                // Every status gets the same 1 s delay, so several completed tasks
                                // open their dialogs together, one on top of another.
                                uiHandler.sendMessageDelayed(msg, 1000);
                            }
                        }
                    }

                    @Override
                    public void onErrorCode(int code) {
                    }
                });
            }
        }, 100);
    }

    /**
     * On success it resets the isext extra and shareType so the update is not sent again, and
     * removes the stored package. On error nothing is reset and shareType stays -22.
     */
    private void shareUpdateShareToolCallback() {
        ApiRequest.updateShareToolConfig((String) SpUtils.get(this, "pluginpkg", ""), new ResponseCallback() {

            @Override
            public void onDataReceived(Map data) {
                launchIntent.putExtra("isext", -19);
                shareType = -19;
                MyLogger.d("更新插件:" + data.toString());
                SpUtils.remove(HomeActivity.this, "pluginpkg");
            }

            @Override
            public void onErrorCode(int code) {
            }
        });
    }

    /**
     * Undoes what onCreate, onStart and initReceiver registered; the service is unbound after
     * super.onDestroy().
     */
    @Override
    protected void onDestroy() {
        j.a((Context) this).b(this);
        DOW.getInstance(this).unRegisterDownloadListener(this);
        unregisterReceiver(downloadReceiver);
        DOW.getInstance(this).onAOWExit();
        HomeCountdownManager.getInstance().cancel();
        super.onDestroy();
        if (pluginConnection != null)
            unbindService(pluginConnection);
    }

    /**
     * Called once loadHomepage has parsed the page. It restarts the countdown and moves focus from
     * the list to the notice text when a notice exists. It switches the share entry on qstatus and
     * shows the three cent amounts in yuan with one decimal, e.g. 12346 gives 123.46, shown as
     * "123.5".
     */
    @Override
    protected void onDataLoaded() {
        if (homepage != null) {
            HomeCountdownManager.getInstance().initView(this, homepage, redTimerCallback);
            //初始化轮播
            if (homepage.getNoticestr() != null) {
                recyclerView.setFocusable(false);
                carouselText.setFocusable(true);
                carouselText.setText(homepage.getNoticestr());
            }
            //初始化分享
            if (homepage.getQstatus() == 1) {
                shareTitleText.setText("红包联盟");
                shareText.setText("获取额外红包奖励");
                shareWxIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_red_liangmeng));
            } else {
                shareTitleText.setText("红包分享");
                // getSharemoney() is formatted with %d, so the share reward is printed as a whole
                // number.
                shareText.setText(String.format("分享领取%d元红包", homepage.getSharemoney()));
                shareWxIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_red_withdrawals));
            }
            //初始化收益信息
            double points = (double) homepage.getPoints() / 100;
            accountBalanceText.setText(new DecimalFormat("#0.0").format(points));
            double tearn = (double) homepage.getTearn() / 100;
            todayEarningsText.setText("今日收益" + new DecimalFormat("#0.0").format(tearn) + "元");
            double tpoints = (double) homepage.getTpoints() / 100;
            totalProfitText.setText("总共收益" + new DecimalFormat("#0.0").format(tpoints) + "元");
        }
    }

    /**
     * Parses ApprenticeModel from the "datas" sub-object and HomepageModol from the whole response
     * map. It then reads the top-level "tmoney" and "isnew" fields before calling onDataLoaded.
     */
    private void loadHomepage() {
        ApiRequest.getHomePage(new ResponseCallback() {

            @Override
            public void onDataReceived(Map data) {
                MyLogger.d("首页加载:" + data.toString());
                String js = JSON.toJSONString(data);
                JSONObject jsonObject = (JSONObject) data.get("datas");
                apprentice = JSON.parseObject(jsonObject.toJSONString(), ApprenticeModel.class);
                homepage = JSON.parseObject(js, HomepageModol.class);
                // The updater runs when the server forces an update with "1" or reports a version
                // code above the installed one, e.g. 12 against 11.
                if (homepage.getIsupdate().equals("1") || Integer.valueOf(homepage.getVersion()) > AppUtils.getVersionCode(HomeActivity.this)) {
                    AppUpdater.checkUpdate(HomeActivity.this);
                }
                inviteMoney = (int) data.get("tmoney");
                // An "isnew" value of 1 shows the invite-code entry with its title in red; any
                // other value hides it.
                if ((int) data.get("isnew") == 1) {
                    itemRedLayout.setVisibility(View.VISIBLE);

                    TextView title_money = (TextView) itemRedLayout.findViewById(R.id.item_home_title);
                    title_money.setTextColor(getResources().getColor(R.color.code_red_color));

                } else {
                    itemRedLayout.setVisibility(View.GONE);
                }
                onDataLoaded();
            }

            @Override
            public void onErrorCode(int code) {
            }
        });
    }

    /**
     * Taps are ignored until loadHomepage has set homepage or apprentice.
     */
    @OnClick({R.id.home_qq, R.id.tv_extract, R.id.home_start_red, R.id.share_relat, R.id.follow_relate, R.id.home_item_red, R.id.home_guide})
    public void setOnClick(View v) {
        if (homepage != null || apprentice != null) {
            switch (v.getId()) {
                case R.id.tv_extract://提取
                    Intent payIntent = new Intent(this, PayChannelActivity.class);
                    // The balance is passed as a formatted string in yuan, e.g. points 2050 gives
                    // "20.5".
                    payIntent.putExtra("balance", "" + new DecimalFormat("#0.0").format(homepage.getPoints() / 100.0));
                    startActivity(payIntent);

                    break;
                case R.id.follow_relate://收徒弟
                    Intent intent = new Intent(this, FamilyExtensionActivity.class);
                    intent.putExtra("apprenticeModel", apprentice);
                    startActivity(intent);
                    break;
                case R.id.home_qq:// 在线联系客服
                    CustomerServiceDialog customerServiceDialog = new CustomerServiceDialog(this, qqDialogListener);
                    customerServiceDialog.show();
                    break;
                case R.id.home_start_red:
                    // Only proceeds when HomeCountdownManager reports the immediate state; the
                    // grab callbacks clear that state again.
                    if (!HomeCountdownManager.getInstance().isImmediate()) {
                        ShowToast.show("亲~还没到抢红包的时间噢！");
                        return;
                    }
                    redPacketDialog = new RedPacketDialog(HomeActivity.this);
                    redPacketDialog.show();
                    redPacketDialog.getOpenImage().setOnClickListener(redOpenClick);
                    //友盟统计抢红包次数
                    MobclickAgent.onEvent(this, getResources().getString(R.string.event_grab_red), "抢红包");
                    break;
                case R.id.share_relat:
                    // A qstatus of 1 opens the Baidu offers wall; otherwise the share
                    // configuration is fetched and may open the share dialog.
                    if (homepage.getQstatus() == 1) {
                        OffersManager.showOffers(this);
                    } else {
                        loadSharePluginConfig();
                    }
                    break;
                case R.id.home_item_red:
                    showInviteDialog();
                    break;
                case R.id.home_guide:
                    if (guideStep == 2) {
                        guideImage.setVisibility(View.GONE);
                    } else {
                        guideImage.setBackgroundResource(R.mipmap.ic_guide_2);
                        guideStep = 2;
                    }
                    break;
            }
        }
    }

    //打电话有关
    @PermissionYes(100)
    private void callCustomerService(List<String> permissions) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:5550100");
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Called by AndPermission when request code 100 is denied.
     */
    @PermissionNo(100)
    private void onCallPermissionDenied(List<String> permissions) {
        jumpMessage();
    }

    /**
     * Request call permission.
     */
    private void requestCallPermission() {
        // callback(this) lets AndPermission find the @PermissionYes(100) and @PermissionNo(100)
        // methods on this activity; permissionRationale supplies the explanation dialog.
        AndPermission.with(this)
                .requestCode(100)
                .permission(new String[]{"android.permission.CALL_PHONE"})
                .rationale(permissionRationale)
                .callback(this).send();
    }

    /**
     * Paired with onAOWExit in onDestroy.
     */
    @Override
    protected void onStart() {
        super.onStart();
        DOW.getInstance(this).onAOWLaunch();
    }

    /**
     * 插件服务连接
     */
    class PluginServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MyLogger.d("开始绑定");
            pluginService = PluginInterface.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            pluginService = null;
        }
    }


    /**
     * 任务完成弹框
     */
    private void showTaskCompleteDialog(ChannelTasksStatusModel model) {
        final int points = Integer.valueOf(model.getGetpoints());
        String name = model.getTasknatearnmes();
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Transparent_CustomDialog).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_task_complete, null);
        dialog.setView(view);
        TextView taskMoney = (TextView) view.findViewById(R.id.task_money);
        TextView taskInfo = (TextView) view.findViewById(R.id.task_info);
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        taskMoney.setVisibility(View.VISIBLE);
        taskMoney.setText("+" + new DecimalFormat("#0.0").format(points / 100.0) + "元");
        taskInfo.setText("完成" + name + "任务");
        view.findViewById(R.id.task_determine).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                loadChannelTasks();
            }
        });
        dialog.show();
    }

    /**
     * Clears the adapter first so a reload does not duplicate rows. Each loaded channel is handed
     * to uiHandler as a what=0 message, and channels with no ads are ignored.
     */
    private void loadChannelTasks() {
        if (taskAdapter != null) taskAdapter.clearTasks();
        AdTaskManager.getInstance().start(new AdTaskManager.AdTaskListener() {

            @Override
            public void onAdsLoaded(ChannellModel model) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = model;
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onNoAds() {
            }
        });
    }

    /**
     * Cancels any open share dialog first, so at most one is shown.
     */
    private void showSharePluginDialog() {
        if (taskDialog != null) {
            taskDialog.cancel();
            taskDialog = null;
        }
        taskDialog = new ShareTaskDialog(this, sharePlugin, homepage);
        taskDialog.show();
    }

    /**
     * Fetches the share configuration for the installed plugin package and decides between a done
     * toast and the share dialog.
     */
    private void loadSharePluginConfig() {
        ApiRequest.getNShareToolConfig(SharePluginManager.getInstance().getPluginPackage(this), new ResponseCallback() {

            @Override
            public void onDataReceived(Map data) {
                MyLogger.d("插件分享配置:" + data.toString());
                JSONObject jsonObject = (JSONObject) data.get("datas");
                sharePlugin = JSON.parseObject(jsonObject.toJSONString(), SharePluginModel.class);
                // Counts as done only when all three totals are non-zero and each matches its
                // counterpart, e.g. cshare 3 with circleinit 3, fshare 2 with finitshare 2, and
                // wxqshare 1 with wxqinitshare 1. If any total is 0 or any pair differs, the
                // dialog opens.
                if (sharePlugin.getCshare() != 0 &&
                        sharePlugin.getCircleinit() == sharePlugin.getCshare() &&
                        sharePlugin.getFshare() != 0 &&
                        sharePlugin.getFinitshare() == sharePlugin.getFshare() &&
                        sharePlugin.getWxqshare() != 0 &&
                        sharePlugin.getWxqinitshare() == sharePlugin.getWxqshare()) {
                    ShowToast.show("今天任务已完成,请明天在来");
                } else {
                    showSharePluginDialog();
                }
            }

            @Override
            public void onErrorCode(int code) {
            }
        });
    }

    /**
     * Reports a plugin share result to the server: type "0" with shareTypeFlag 1 is sent as "4",
     * and any other combination sends the type as given. On success it resets isext and shareType
     * and sets the plugin state to -1. It shows the reward dialog only when needshare is 1.
     */
    private void shareCallback(String type) {
        MyLogger.d("插件回调的type：" + type);
        ApiRequest.nshareToolCallback(
                (Integer.parseInt(type) == 0 && shareTypeFlag == 1) ? "4" : type,
                new ResponseCallback() {

                    @Override
                    public void onDataReceived(Map data) {
                        launchIntent.putExtra("isext", -19);
                        shareType = -19;
                        try {
                            if (pluginService != null)
                                pluginService.setState(-1);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        MyLogger.d("插件回调" + data.toString());
                        ShareCallbackModel model = JSON.parseObject(JSON.toJSONString(data), ShareCallbackModel.class);
                        if (model != null && model.getNeedshare() == 1) {
                            showShareCompleteDialog(model);
                        }
                    }

                    @Override
                    public void onErrorCode(int code) {
                    }
                });
    }

    /**
     * Uses the same layout as the task dialog, showing the share money with one decimal. Closing
     * it reloads the homepage so the balances include the reward.
     */
    private void showShareCompleteDialog(ShareCallbackModel model) {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Transparent_CustomDialog).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_task_complete, null);
        dialog.setView(view);
        TextView taskMoney = (TextView) view.findViewById(R.id.task_money);
        TextView taskInfo = (TextView) view.findViewById(R.id.task_info);
        view.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        taskMoney.setVisibility(View.VISIBLE);
        taskMoney.setText(String.format("%s元", new DecimalFormat("#0.0").format(model.getSharemoney())));
        taskInfo.setText("完成分享任务");
        view.findViewById(R.id.task_determine).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                loadHomepage();
            }
        });
        dialog.show();
    }

    /**
     * Registered in initReceiver and unregistered in onDestroy.
     */
    DownloadBroadcastReceiver downloadReceiver;

    @Override
    public void onDownloadStart(int id) {
    }

    @Override
    public void onProgressChange(int id, long fileSize, long downloadedSize) {
        // The multiplication comes before the division so integer math does not drop to 0, e.g.
        // 3500000 of 10000000 bytes gives 35.
        String progress = (100 * downloadedSize / fileSize) + "";
        MyLogger.d("多盟已完成百分比" + progress + "%");
        if (adapter != null) {
            adapter.onResult(Integer.valueOf(progress));
        }
    }

    /**
     * Forwards the percent it receives straight to the download adapter.
     */
    @Override
    public void a(int id, long fileSize, long downloadedSize, int percent, long speed) {
        MyLogger.d("有米已完成百分比" + percent);
        if (adapter != null) {
            adapter.onResult(percent);
        }
    }

    @Override
    public void onDownloadSuccess(int id) {
        MyLogger.d("下载成功通知");
    }

    @Override
    public void onDownloadFailed(int id, String errMsg) {
    }

    @Override
    public void a(int id) {

    }

    /**
     * Marks the adapter's current download as done once the install is reported.
     */
    @Override
    public void onInstallSuccess(int id) {
        if (adapter != null) {
            adapter.onDone();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Read by shareCallback to decide whether a type of "0" is sent as "4".
     */
    public void setShareTypeFlag(int shareTypeFlag) {
        this.shareTypeFlag = shareTypeFlag;
    }

}
