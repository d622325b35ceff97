/*
 * Gathers installable-app reward tasks from several ad SDKs and a backend API, converts each
 * source's records into TaskModel objects tagged with a channel string, and hands each batch to
 * one AdTaskListener. init must run first: it keeps the activity in a SoftReference and sets up
 * every SDK with the current user id, and every loader later reads that activity through
 * activityRef.get(). start then fires eight independent asynchronous requests, so the listener
 * gets up to eight separate onAdsLoaded or onNoAds calls in whatever order the responses arrive.
 * Callbacks read the shared listener field when they fire, so a later start call sends all pending
 * results to the newer listener.
 */
package com.galvono.code.message;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.dow.android.DOW;
import cn.dow.android.listener.DataListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.diancaike.DevInit;
import com.diancaike.GetAdListListener;
import com.diancaike.GetAdTaskListListener;
import com.galvono.code.Base.BwhbAppliction;
import com.galvono.code.Base.BwhbBaseActivity;
import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Http.ResponseCallback;
import com.galvono.code.Model.ChannellModel;
import com.galvono.code.Model.CustomObject;
import com.galvono.code.Model.TaskModel;
import com.galvono.code.Model.YmApkDownloadModel;
import com.galvono.code.Utils.JniHelps;
import com.galvono.lib.util.MyLogger;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tj.zl.op.os.df.AppExtraTaskObject;
import tj.zl.op.os.df.AppExtraTaskObjectList;
import tj.zl.op.os.df.AppSummaryObject;
import tj.zl.op.os.df.AppSummaryObjectList;
import tj.zl.op.os.df.h;
import tj.zl.op.os.df.j;

/**
 * 加载任务
 */
public class AdTaskManager {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static AdTaskManager instance = null;
    /**
     * Receives every batch result; replaced on each start call and read by the callbacks at call
     * time rather than captured when the request was made.
     */
    private AdTaskListener listener;
    /**
     * Held softly so this long-lived singleton does not pin the activity strongly; every SDK call
     * reads it through get().
     */
    private SoftReference<BwhbBaseActivity> activityRef;

    private AdTaskManager() {

    }

    /**
     * Returns the shared instance, constructing it on first use; no locking is done.
     */
    public static AdTaskManager getInstance() {
        if (instance == null) {
            instance = new AdTaskManager();
        }
        return instance;
    }

    /**
     * Must run before start, because every loader reads activityRef. Keys come from
     * JniHelps.getTypeKey with indices 3, 4 and 5: the key from index 3 goes to DevInit together
     * with the user id, the keys from 4 and 5 go to the calls below, and the DOW SDK is finally
     * initialised with the same user id.
     */
    public void init(BwhbBaseActivity context) {
        activityRef = new SoftReference<>(context);
        // The same user id is handed to DevInit, to the calls below and to DOW, so results from
        // every source are credited to this user.
        String userId = UserSession.getInstance().getUserId();


        //点乐 appid
        String dianCaikeKey = JniHelps.getInstance().getTypeKey(3);
        //有米 appid
        String youmiId = JniHelps.getInstance().getTypeKey(4);
        //有米 secret
        String youmiSercet = JniHelps.getInstance().getTypeKey(5);
        MyLogger.d("RequesIntentService", "点乐appid初始化：" + dianCaikeKey);
        DevInit.initGoogleContext(activityRef.get(), dianCaikeKey);
        DevInit.setCurrentUserID(activityRef.get(), userId);

        MyLogger.d("RequesIntentService", "有米appid初始化：" + youmiId);
        // Takes the keys from indices 4 and 5 and the user id; requestYoumiAds later reuses j.a on
        // the same activity.
        tj.zl.op.a_2.a(activityRef.get()).a(youmiId, youmiSercet, false, false);
        tj.zl.op.os.b.a(activityRef.get()).a(userId);
        tj.zl.op.os.b.a(activityRef.get()).a(true);
        j.a(activityRef.get()).a();
        tj.zl.op.a_2.a(activityRef.get()).b(false);
        tj.zl.op.a_2.a(activityRef.get()).a(false);

        //多盟的
        DOW.getInstance(activityRef.get()).init(userId);
        DOW.getInstance(activityRef.get()).onAOWLaunch();

    }


    /**
     * Stores the listener and starts eight asynchronous loads: six for page 1 and two DOW loads
     * for index 0. The same loadYoumiTasks path serves both kinds, with showType 4 for normal
     * tasks and 6 for depth tasks. Nothing here blocks, and each load reports on its own, so a
     * caller tracking completion should expect several callbacks per start.
     */
    public void start(AdTaskListener listener) {
        this.listener = listener;
        //普通任务
        //加载点乐app
        loadDianleTasks(1);
        //加载有米任务
        loadYoumiTasks(1, 4);
        //快趣的
        loadKqTasks(1);


        //深度任务
        //点乐的
        loadDianleDepthTasks(1);
        //有米的
        loadYoumiTasks(1, 6);
        //快趣的
        loadKqDepthTasks(1);


        //多盟的
        loadNormalAdList(0);
        loadReopenAdList(0);
    }


    /**
     * Public so callers can fetch further DOW pages by index. On a response, objects[0] is cast to
     * a list of field maps. A non-empty list becomes a ChannellModel named
     * action_channel_dow_task. Null objects, an empty list or onError all lead to onNoAds.
     */
    public void loadNormalAdList(int index) {
        DOW.getInstance(activityRef.get()).getNormalAdList(activityRef.get(), index, new DataListener() {

            @Override
            public void onResponse(Object... objects) {
                if (objects != null) {
                    ChannellModel channellModel = new ChannellModel<TaskModel>();
                    channellModel.setChannelname("action_channel_dow_task");

                    List<Map<String, Object>> list = (List<Map<String, Object>>) objects[0];
                    if (list != null && list.size() > 0) {
                        MyLogger.d("多盟数据:" + list.size());
                        channellModel.setList(convertDuoMengTasks(list, "action_channel_dow_task"));
                        listener.onAdsLoaded(channellModel);
                    } else {
                        MyLogger.d("没有多盟数据");
                        listener.onNoAds();
                    }

                } else {
                    MyLogger.d("没有多盟数据,加载失败");
                    listener.onNoAds();
                }
            }

            @Override
            public void onError(String s) {
                MyLogger.d("多盟加载数据失败");
                listener.onNoAds();
            }
        });
    }

    /**
     * Same flow as loadNormalAdList but for the reopen list, naming the channel and tagging each
     * task action_channel_dow_depth.
     */
    private void loadReopenAdList(int index) {
        DOW.getInstance(activityRef.get()).getReopenAdList(activityRef.get(), index, new DataListener() {

            @Override
            public void onResponse(Object... objects) {
                if (objects != null) {
                    ChannellModel channellModel = new ChannellModel<TaskModel>();
                    channellModel.setChannelname("action_channel_dow_depth");
                    List<Map<String, Object>> list = (List<Map<String, Object>>) objects[0];
                    if (list != null && list.size() > 0) {
                        MyLogger.d("多盟深度数据:" + list.size());
                        channellModel.setList(convertDuoMengTasks(list, "action_channel_dow_depth"));
                        listener.onAdsLoaded(channellModel);
                    } else {
                        MyLogger.d("没有多盟深度数据");
                        listener.onNoAds();
                    }

                } else {
                    MyLogger.d("没有多盟深度数据,加载失败");
                    listener.onNoAds();
                }
            }

            @Override
            public void onError(String error) {
                MyLogger.d("没有多盟深度数据,加载失败");
                listener.onNoAds();
            }
        });

    }


    /**
     * Runs each DOW map through parseDuoMengTask, drops the null results that non-executable
     * entries produce, and stamps the channel string on the rest; e.g. three maps with executable
     * true, false, true give two tasks.
     */
    private List<TaskModel> convertDuoMengTasks(List<Map<String, Object>> list, String type) {
        List<TaskModel> aTasks = new ArrayList<>();
        TaskModel task;
        for (Map<String, Object> item : list) {
            MyLogger.d("多盟快速任务:" + item.toString());
            task = parseDuoMengTask(item);
            if (task != null) {
                task.setType(type);
                aTasks.add(task);
            }
        }
        return aTasks;
    }

    /**
     * Every listed key must be present with the matching boxed type. A missing int, double or
     * boolean throws NullPointerException on unboxing, and a value of another type throws
     * ClassCastException, which aborts the whole batch in the calling callback.
     */
    private TaskModel parseDuoMengTask(Map<String, Object> item) {
        //id
        int id = (int) item.get("id");
        //app icon
        String logo = (String) item.get("logo");
        //简介
        String briefDesc = (String) item.get("brife_desc");
        //包名
        String pkg_name = (String) item.get("pack_name");
        //描述
        String desc = (String) item.get("description");
        //app name
        String name = (String) item.get("name");
        //应用游标
        int task_index = (int) item.get("task_index");
        //积分
        double point = (double) item.get("point");
        //版本号
        String ver = (String) item.get("ver");
        //应用大小
        String size = (String) item.get("size");
        //任务内容
        String tasks = (String) item.get("tasks");
        //安装提示
        String setup_tips = (String) item.get("setup_tips");
        //app的thumbnail
        String thumbnail = (String) item.get("thumbnail");
        //是否可执行
        boolean executable = (boolean) item.get("executable");
        //是否打开详情
        boolean open_detail = (boolean) item.get("open_detail");
        // Stays null when executable is false, which is the signal convertDuoMengTasks filters on.
        // The price truncates point toward zero, e.g. 12.9 becomes 12, and the whole map is kept
        // as the task's object.
        TaskModel taskModel = null;
        if (executable) {
            taskModel = new TaskModel();
            taskModel.setPkgName(pkg_name);
            taskModel.settPrice((int) point);
            taskModel.setTdese(setup_tips);
            taskModel.setTask_id(id + "");
            taskModel.settUrl(logo);
            taskModel.setObject(item);
            taskModel.settName(name);
        }
        return taskModel;
    }

    //快趣的
    private void loadKqDepthTasks(int i) {
        // Calls ApiRequest.getExtTasks and expects data["datas"] to be a fastjson JSONArray, which
        // is re-serialised and parsed into YmApkDownloadModel records. A non-empty result becomes
        // channel action_channel_kq_depth, with every task stamped with the same type. A null or
        // empty list, or any error code, gives onNoAds.
        ApiRequest.getExtTasks(new ResponseCallback() {
            @Override
            public void onDataReceived(Map data) {
                List<YmApkDownloadModel> aKqs = JSON.parseArray(((JSONArray) data.get("datas")).toJSONString(), YmApkDownloadModel.class);
                ChannellModel channellModel = new ChannellModel<TaskModel>();
                if (aKqs != null && aKqs.size() > 0) {

                    channellModel.setChannelname("action_channel_kq_depth");
                    List<TaskModel> aTasks = convertKqTasks(aKqs);
                    for (TaskModel item : aTasks) {
                        item.setType("action_channel_kq_depth");
                    }
                    channellModel.setList(aTasks);
                    listener.onAdsLoaded(channellModel);
                } else {
                    listener.onNoAds();
                }


            }

            @Override
            public void onErrorCode(int i) {
                listener.onNoAds();
            }
        });
    }

    /**
     * Fetches fast tasks through ApiRequest.getFastTasks and leaves out apps that are already
     * installed. Unlike the other loaders, an empty server result still calls onAdsLoaded; only an
     * error code gives onNoAds.
     */
    private void loadKqTasks(int i) {
        ApiRequest.getFastTasks(new ResponseCallback() {
            @Override
            public void onDataReceived(Map data) {
                MyLogger.d("YM快速任务：" + data.toString());
                List<YmApkDownloadModel> aKqs = JSON.parseArray(((JSONArray) data.get("datas")).toJSONString(), YmApkDownloadModel.class);
                ChannellModel channellModel = new ChannellModel<TaskModel>();
                List<TaskModel> noInstall = new ArrayList<>();
                if (aKqs != null && aKqs.size() > 0) {
                    channellModel.setChannelname("action_channel_kq_task");
                    List<TaskModel> aTasks = convertKqTasks(aKqs);
                    //过滤掉已安装的应用
                    List<PackageInfo> packageInfos = BwhbAppliction.getInstance().list;
                    List<String> packages = new ArrayList<>();
                    // Package names come from the list held by BwhbAppliction, so the filter is
                    // only as current as that list.
                    for (PackageInfo item : packageInfos) {
                        packages.add(item.packageName);
                    }
                    // Only tasks whose package is absent are kept and typed; e.g. tasks for a.b
                    // and c.d with a.b installed leave only c.d. If every app is installed, the
                    // channel is still delivered with an empty list.
                    for (TaskModel aTask : aTasks) {
                        if (!packages.contains(aTask.getPkgName())) {
                            MyLogger.d("包名" + aTask.getPkgName());
                            noInstall.add(aTask);
                            aTask.setType("action_channel_kq_task");
                        }
                    }


                    channellModel.setList(noInstall);
                    listener.onAdsLoaded(channellModel);
                } else {
                    // The ChannellModel sent here has neither a name nor a list set by this code.
                    listener.onAdsLoaded(new ChannellModel());
                }

            }

            @Override
            public void onErrorCode(int i) {
                listener.onNoAds();
            }
        });
    }

    /**
     * Maps records one-to-one and in order; unlike convertDuoMengTasks and convertYoumiDepthTasks,
     * nothing is dropped.
     */
    private List<TaskModel> convertKqTasks(List<YmApkDownloadModel> aKqs) {
        List<TaskModel> aTasks = new ArrayList<>();
        TaskModel task;
        for (YmApkDownloadModel item : aKqs) {
            task = convertKqTask(item);
            aTasks.add(task);
        }
        return aTasks;
    }


    /**
     * The package name fills both pkgName and task_type, and the price is Integer.valueOf of
     * getAdprice(). The type is left for the caller to stamp, and the source record is kept as the
     * object.
     */
    private TaskModel convertKqTask(YmApkDownloadModel item) {
        MyLogger.d("快速任务:" + item.toString());
        TaskModel nTask = new TaskModel();
        nTask.setPkgName(item.getAdpkgname());
        nTask.setTask_type(item.getAdpkgname());
        nTask.settPrice(Integer.valueOf(item.getAdprice()));
        nTask.setTdese(item.getDesc());
        nTask.setTask_id(item.getAdid());
        nTask.settUrl(item.getAdicon());
        nTask.setObject(item);
        nTask.settName(item.getAdname());
        return nTask;
    }

    /**
     * Requests page index from DevInit.getList with 30 as the count. A non-empty list becomes
     * channel action_channel_dianle_task through convertDianleTasks; an empty list or a failure
     * gives onNoAds.
     */
    private void loadDianleTasks(int index) {
        MyLogger.d("点乐分页数" + index);
        DevInit.getList(activityRef.get(), index, 30, new GetAdListListener() {
            @Override
            public void getAdListSucceeded(List list) {
                MyLogger.d("点乐数据加载任务数：" + (list != null ? list.size() : 0));
                if (list != null && list.size() > 0) {
                    ChannellModel channellModel = new ChannellModel<TaskModel>();
                    channellModel.setChannelname("action_channel_dianle_task");
                    channellModel.setList(convertDianleTasks(list));
                    listener.onAdsLoaded(channellModel);
                } else {
                    listener.onNoAds();
                }
            }

            @Override
            public void getAdListFailed(String errorCode) {
                MyLogger.d("点乐数据加载失败：" + errorCode);
                listener.onNoAds();
            }
        });
    }

    //深度
    private void loadDianleDepthTasks(int index) {
        // Only the first page is requested: for any index above 1 nothing is sent and the listener
        // is never called. On success only today's tasks are kept, and if none remain the channel
        // is still delivered with an empty list rather than onNoAds.
        if (index <= 1) {
            DevInit.getTaskAdList(activityRef.get(), new GetAdTaskListListener() {
                @Override
                public void getAdListSucceeded(List list) {
                    MyLogger.d("点乐的深度任务数" + (list != null ? list.size() : 0) + "");
                    if (list != null && list.size() > 0) {
                        ChannellModel channellModel = new ChannellModel<TaskModel>();
                        channellModel.setChannelname("action_channel_dianle_depth");
                        //convert  转换为taskmode
                        channellModel.setList(convertDianleDepthToday(list));

                        listener.onAdsLoaded(channellModel);
                    } else {
                        listener.onNoAds();
                    }
                }

                @Override
                public void getAdListFailed(String s) {
                    MyLogger.d("点乐数据加载失败：" + s);
                    listener.onNoAds();
                }
            });
        }


    }


    /**
     * number is turned into text with String.valueOf before Integer.valueOf, so it may arrive as a
     * number or a string but must hold an integer. For example, 50 and "50" both give a price of
     * 50, while a missing key becomes "null" and throws NumberFormatException. task_id, setup_tips
     * and pack_name must be Strings or the casts throw.
     */
    private TaskModel parseDianleTask(Map<String, Object> map) {
        MyLogger.d("点乐设置数据：" + map.toString());
        TaskModel aTask = new TaskModel();
        aTask.setObject(map);
        aTask.settName((String) map.get("name"));
        aTask.settUrl((String) map.get("icon"));
        String taskId = (String) map.get("task_id");
        String setupTips = (String) map.get("setup_tips");
        String pkg_name = (String) map.get("pack_name");
        String number = String.valueOf(map.get("number"));
        aTask.setTask_type(String.valueOf(map.get("task_type")));
        aTask.settPrice(Integer.valueOf(number));
        aTask.setTdese(setupTips);
        aTask.setTask_id(taskId);
        aTask.setPkgName(pkg_name);
        aTask.setType("action_channel_dianle_task");
        return aTask;
    }

    /**
     * Differs from parseDianleTask in reading the description from text instead of setup_tips, and
     * in passing task_id through String.valueOf, so a numeric id is accepted. The tasks are typed
     * action_channel_dianle_depth.
     */
    private TaskModel parseDianleDepthTask(Map<String, Object> map) {
        MyLogger.d("点乐设置数据：" + map.toString());
        TaskModel aTask = new TaskModel();
        aTask.setObject(map);
        aTask.settName((String) map.get("name"));
        aTask.settUrl((String) map.get("icon")); //缩略图
        aTask.setPkgName((String) map.get("pack_name")); //包名
        aTask.setType("action_channel_dianle_depth"); //type
        aTask.settPrice(Integer.valueOf(String.valueOf(map.get("number")))); //价格
        aTask.setTdese((String) map.get("text"));
        aTask.setTask_id(String.valueOf(map.get("task_id")));
        aTask.setTask_type(String.valueOf(map.get("task_type")));
        return aTask;
    }

    //点乐转换深度任务
    private List<TaskModel> convertDianleDepthToday(List<Object> list) {
        // The raw double cast lets the untyped SDK list be iterated as maps, so every element must
        // be a Map or the loop throws ClassCastException.
        List<TaskModel> aTasks = new ArrayList<>();
        TaskModel task;
        for (Map<String, Object> item : (List<Map<String, Object>>) (List) list) {
            // date_diff must be present as an Integer; only entries equal to 0 are kept, e.g.
            // values 0, 1, 0 keep the first and third.
            int date_diff = (int) item.get("date_diff");
            if (date_diff == 0) {
                task = parseDianleDepthTask(item);
                aTasks.add(task);
            }
        }
        return aTasks;
    }

    /**
     * Same unchecked cast as convertDianleDepthToday, but every entry is parsed, with no date
     * filter.
     */
    private List<TaskModel> convertDianleTasks(List<Object> list) {
        List<TaskModel> aTasks = new ArrayList<>();
        TaskModel task;
        for (Map<String, Object> item : (List<Map<String, Object>>) (List) list) {
            task = parseDianleTask(item);
            aTasks.add(task);
        }
        return aTasks;
    }

    /**
     * Emits one task per extra step whose status is 1. One app with two such steps gives two tasks
     * that share its id, name and icon but carry each step's text and points; an app with none
     * gives nothing. getExtraTaskList must not return null here.
     */
    private List<TaskModel> convertYoumiDepthTasks(List<CustomObject> aCustomObject) {
        List<TaskModel> aTasks = new ArrayList<>();
        TaskModel task;
        for (CustomObject item : aCustomObject) {
            //如果有深度任务
            AppSummaryObject appSummaryObject = item.getAppSummaryObject();
            AppExtraTaskObjectList extraTaskList = appSummaryObject.getExtraTaskList();
            for (int i = 0; i < extraTaskList.size(); i++) {
                AppExtraTaskObject appExtraTaskObject = extraTaskList.get(i);
                MyLogger.d("有米深度:" + appExtraTaskObject.toString());
                //步骤
                String adText = appExtraTaskObject.getAdText();
                //金额
                int points = appExtraTaskObject.getPoints();
                //状态
                int status = appExtraTaskObject.getStatus();
                if (status == 1) {
                    // A fresh TaskModel is parsed for each matching step, so the description and
                    // price set next never leak between tasks.
                    task = parseYoumiDepthTask(item);
                    task.setTdese(adText);
                    task.settPrice(points);
                    aTasks.add(task);
                }


            }
        }
        return aTasks;
    }

    //解析有米深度任务，
    private TaskModel parseYoumiDepthTask(CustomObject customObject) {
        // Copies the summary's id, name, package, steps, points and icon into a task typed
        // action_channel_youmi_depth. convertYoumiDepthTasks then overwrites the description and
        // price for each extra step.
        MyLogger.d("有米设置数据：" + customObject.toString());


        TaskModel aTask = new TaskModel();
        aTask.setObject(customObject);
        //对象
        AppSummaryObject appSummaryObject = customObject.getAppSummaryObject();
        //app简报id
        int adId = appSummaryObject.getAdId();
        //app名称
        String appName = appSummaryObject.getAppName();
        //包名
        String packageName = appSummaryObject.getPackageName();
        //app版本号
        int versionCode = appSummaryObject.getVersionCode();
        //icon
        String iconUrl = appSummaryObject.getIconUrl();
        //广告词
        String adSlogan = appSummaryObject.getAdSlogan();
        //app size
        String appSize = appSummaryObject.getAppSize();
        //点数
        int points = appSummaryObject.getPoints();
        //点数的单位
        String pointsUnit = appSummaryObject.getPointsUnit();
        //任务状态
        int adTaskStatus = appSummaryObject.getAdTaskStatus();
        //下载状态
        int adDownloadStatus = appSummaryObject.getAdDownloadStatus();
        //下载任务步骤
        String taskSteps = appSummaryObject.getTaskSteps();
        //追加任务列表
        AppExtraTaskObjectList extraTaskList = appSummaryObject.getExtraTaskList();

        //广告标记类型
        int adForm = appSummaryObject.getAdForm();

        String url = appSummaryObject.getUrl();
        int rewardsCount = appSummaryObject.getRewardsCount();


        aTask.setType("action_channel_youmi_depth");
        aTask.setTask_id(adId + "");
        aTask.setTask_type(packageName);
        aTask.setTdese(taskSteps);
        aTask.settName(appName);
        aTask.settPrice(points);
        aTask.settUrl(iconUrl);
        aTask.setPkgName(packageName);


        return aTask;
    }

    /**
     * Apps whose getAdTaskStatus is 4 or 2 are skipped and every other status is kept, one task
     * per app in input order.
     */
    private List<TaskModel> convertYoumiTasks(List<CustomObject> aCustomObject) {
        List<TaskModel> aTasks = new ArrayList<>();
        TaskModel task;
        for (CustomObject item : aCustomObject) {
            task = parseYoumiTask(item);
            AppSummaryObject appSummaryObject = item.getAppSummaryObject();
            // 跳过任务状态为 4 和 2 的广告
            if (appSummaryObject.getAdTaskStatus() != 4 && appSummaryObject.getAdTaskStatus() != 2) {
                aTasks.add(task);
            }
        }
        return aTasks;
    }

    /**
     * Same field mapping as parseYoumiDepthTask but typed action_channel_youmi_task. The package
     * name fills both task_type and pkgName, and the CustomObject wrapper is kept as the object.
     */
    private TaskModel parseYoumiTask(CustomObject customObject) {
        MyLogger.d("有米设置数据：" + customObject.toString());
        TaskModel aTask = new TaskModel();
        aTask.setObject(customObject);
        //对象
        AppSummaryObject appSummaryObject = customObject.getAppSummaryObject();
        //app简报id
        int adId = appSummaryObject.getAdId();
        //app名称
        String appName = appSummaryObject.getAppName();
        //包名
        String packageName = appSummaryObject.getPackageName();
        //app版本号
        int versionCode = appSummaryObject.getVersionCode();
        //icon
        String iconUrl = appSummaryObject.getIconUrl();
        //广告词
        String adSlogan = appSummaryObject.getAdSlogan();
        //app size
        String appSize = appSummaryObject.getAppSize();
        //点数
        int points = appSummaryObject.getPoints();
        //点数的单位
        String pointsUnit = appSummaryObject.getPointsUnit();
        //任务状态
        int adTaskStatus = appSummaryObject.getAdTaskStatus();
        //下载状态
        int adDownloadStatus = appSummaryObject.getAdDownloadStatus();
        //下载任务步骤
        String taskSteps = appSummaryObject.getTaskSteps();
        //追加任务列表
        AppExtraTaskObjectList extraTaskList = appSummaryObject.getExtraTaskList();

        //广告标记类型
        int adForm = appSummaryObject.getAdForm();

        String url = appSummaryObject.getUrl();
        int rewardsCount = appSummaryObject.getRewardsCount();


        aTask.setType("action_channel_youmi_task");
        aTask.setTask_id(adId + "");
        aTask.setTask_type(packageName);
        aTask.setTdese(taskSteps);
        aTask.settName(appName);
        aTask.settPrice(points);
        aTask.settUrl(iconUrl);
        aTask.setPkgName(packageName);


        return aTask;
    }

    /**
     * requestYoumiAds branches only on showType 6 (depth), so any other value, such as the 4 that
     * start passes, is treated as normal tasks.
     */
    private void loadYoumiTasks(int pageIndex, int showType) {
        requestYoumiAds(pageIndex, showType);
    }

    /**
     * 请求有米的数据结果
     */
    private void requestYoumiAds(int pageIndex, final int showType) {
        // Passes showType, pageIndex and 30 to j.a on the activity, with an h callback whose three
        // a overloads all report to the listener. The list overload treats null or empty as
        // onNoAds, and both a() and a(int errorcode) also give onNoAds.
        j.a(activityRef.get()).a(showType, pageIndex, 30, new h() {
            @Override
            public void a(Context context, AppSummaryObjectList list) {
                MyLogger.d("=====有米追加任务=====" + (list != null ? list.size() : 0));
                if (list == null || list.isEmpty()) {
                    MyLogger.i("YoumiSdk", "当前没有广告哦~ 晚点再来吧");
                    listener.onNoAds();
                    return;
                } else {
                    // Each summary is wrapped in a CustomObject, because both converters and both
                    // parsers work on that wrapper.
                    List<CustomObject> aCustomObjects = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        MyLogger.d("=====有米任务=====");
                        CustomObject customObject = new CustomObject();
                        customObject.setAppSummaryObject(list.get(i));
                        aCustomObjects.add(customObject);
                    }

                    ChannellModel channellModel = new ChannellModel<TaskModel>();
                    // showType 6 routes to convertYoumiDepthTasks under
                    // action_channel_youmi_depth; any other value goes to convertYoumiTasks under
                    // action_channel_youmi_task.
                    if (showType == 6) {
                        //深度任务赚
                        channellModel.setChannelname("action_channel_youmi_depth");
                        channellModel.setList(convertYoumiDepthTasks(aCustomObjects));
                    } else {
                        channellModel.setChannelname("action_channel_youmi_task");
                        channellModel.setList(convertYoumiTasks(aCustomObjects));
                    }
                    listener.onAdsLoaded(channellModel);
                }
            }

            @Override
            public void a() {
                MyLogger.e("YoumiSdk", "请求失败，请检查网络");
                listener.onNoAds();
            }

            @Override
            public void a(int errorcode) {
                MyLogger.e("YoumiSdk", String.format("请求错误，错误代码 ： %d， 请联系客服", errorcode));
                listener.onNoAds();
            }
        });
    }

    /**
     * Shared by every loader, so each method may fire several times per start call. The
     * ChannellModel's channel name tells which source and kind of task a batch holds.
     */
    public interface AdTaskListener {

        void onNoAds();

        void onAdsLoaded(ChannellModel chanel);
    }

}
