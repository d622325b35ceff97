/*
 * Static entry points for each server call. Each method builds an optional JSON payload, usually
 * with the current user id from UserSession, and passes it with its RequesParam to request.
 * request turns the payload into an encrypted sid/data form map through RequesParam and sends it
 * to ApiConfig.baseUrl via HttpUtils, together with the ResponseCallback. Methods that pass null
 * still send the user id, because request then falls back to a payload holding only userid.
 */
package com.galvono.code.Http;

import com.alibaba.fastjson.JSON;
import com.galvono.code.message.UserSession;
import com.galvono.lib.base.BaseApplication;
import com.galvono.lib.http.HttpUtils;
import com.galvono.lib.util.AppUtils;
import com.galvono.lib.util.MyLogger;
import com.galvono.lib.util.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ApiRequest {
    /**
     * Sends the caller's JSON as given; an empty string falls back to a userid-only payload.
     */
    public static void regist(String jsonData,ResponseCallback callback){
        request(jsonData,callback, RequesParam.USERBASEHANDLER_DOREGIST);
    }

    /**
     * 请求版本更新的数据接口
     * @param jsonData  json格式数据
     */
    public static void getClientVersion(String jsonData,ResponseCallback callback){
        request(jsonData,callback, RequesParam.CLIENTHANDLER_GETCLIENTVERSION);
    }
    /**
     * 获取秒赚任务
     */
    public static void getFastTasks(ResponseCallback callback){
        request(null,callback, RequesParam.CHANNELTASKSHANDLER_GETFASTTASKS);
    }
    /**
     * 获取扩展任务
     */
    public static void getExtTasks(ResponseCallback callback){
        request(null,callback, RequesParam.CHANNELTASKSHANDLER_GETEXTTASKS);
    }

    /**
     * 获取首页的数据
     */
    public static void getHomePage(ResponseCallback callback){
        Map<String,String> data = new HashMap<>();
        data.put("userid",UserSession.getInstance().getUserId());
        data.put("type","2");
        request(JSON.toJSONString(data),callback, RequesParam.HOMEPAGEHANDLER_NGETHOMEPAGE);
    }

    /**
     * 请求抢吧红包的列表
     */
    public static void getRedPacketUserTmp(ResponseCallback callback){
        request(null,callback,RequesParam.HOMEPAGEHANDLER_GETREDPACKETUSERTMP);
    }

    /**
     * 获取分享之后数据回调接口
     */
    public static void shareToolCallback(String serverType,ResponseCallback callback){
        String userid = UserSession.getInstance().getUserId();
        Map<String,String> data = new HashMap<>();
        data.put("userid",userid);
        data.put("type",serverType);
        request(JSON.toJSONString(data),callback, RequesParam.SHAREHANDLER_SHARETOOLCALLBACK);
    }

    /**
     * Same payload shape as shareToolCallback, but sent to the nshareToolCallback handler.
     */
    public static void nshareToolCallback(String type,ResponseCallback callback){
        String userid = UserSession.getInstance().getUserId();
        Map<String,String> data = new HashMap<>();
        data.put("userid",userid);
        data.put("type",type);
        request(JSON.toJSONString(data),callback, RequesParam.SHAREHANDLER_NSHARETOOLCALLBACK);

    }

    /**
     * 抢吧红包
     */
    public static void grabRedPacket(ResponseCallback callback){
        request(null,callback,RequesParam.PAGE_GRABREDPACKET);
    }

    /**
     * 获取分享的类别
     */
    public static void getShareConfig(ResponseCallback callback){
        request(null,callback,RequesParam.SHAREHANDLER_GETSHARECONFIG);
    }

    /**
     * 发送用户应用信息
     * @param packbag 包列表数据
     */
    public static void getNShareToolConfig(String packbag, ResponseCallback callback){
        String userid = UserSession.getInstance().getUserId();
        // Map values are Object here, so versioncode keeps the type AppUtils.getVersionCode
        // returns when serialized, while packbag is sent as the string given.
        Map<String,Object> data = new HashMap<>();
        data.put("versioncode", AppUtils.getVersionCode(BaseApplication.getInstance().getApplicationContext()));
        data.put("userid",userid);
        data.put("packbag",packbag);
        request(JSON.toJSONString(data),callback,RequesParam.SHAREHANDLER_GETNSHARETOOLCONFIG);
    }

    /**
     * 上传App列表
     */
    public static void updateShareToolConfig(String packbag, ResponseCallback callback){
        String userid = UserSession.getInstance().getUserId();
        Map<String,String> data = new HashMap<>();
        data.put("userid",userid);
        data.put("packbag",packbag);
        request(JSON.toJSONString(data),callback,RequesParam.SHAREHANDLER_UPDATESHARETOOLCONFIG);
    }

    /**
     * 获取规则说明接口
     */
    public static void getRule(ResponseCallback callback){
        request(null,callback,RequesParam.CONFIGHANDLER_GETRULE);
    }

    /**
     * 获取任务记录
     * @param page 当前页
     */
    public static void getTaskRecord(int page,ResponseCallback callback){
        String userid = UserSession.getInstance().getUserId();
        Map<String,String> data = new HashMap<>();
        data.put("userid",userid);
        // page is turned into a string, so page 3 is sent as "3".
        data.put("page",""+page);
        request(JSON.toJSONString(data),callback,RequesParam.USERBASEDETAILSHANDLER_GETTASKRECORD);
    }

    /**
     * 获取用户当前状态
     */
    public static void getCurrentStatus(ResponseCallback callback){
        String userid = UserSession.getInstance().getUserId();
        Map<String,String> data = new HashMap<>();
        data.put("userid",userid);
        request(JSON.toJSONString(data),callback,RequesParam.CHANNELTASKSHANDLER_CURRENTSTATUS);
    }

    /**
     * 回调到服务器
     */
    public static void compFastTask(String adid,ResponseCallback callback){
        MyLogger.d("Acme任务回调到服务器adid:"+adid);
        String userid = UserSession.getInstance().getUserId();
        // Besides userid and the task's adid, this call also sends the IMEI held by UserSession.
        String imei = UserSession.getInstance().getImei();
        Map<String,String> data = new HashMap<>();
        data.put("userid",userid);
        data.put("adid",adid);
        data.put("imei",imei);
        request(JSON.toJSONString(data),callback,RequesParam.CHANNELTASKSHANDLER_COMPFASTTASK);
    }

    /**
     * 产生兑换记录接口
     */
    public static void insertExchangeRecords(String jsonStr,ResponseCallback callback){
        // jsonStr is forwarded unchanged, with no user id added; only an empty string is replaced
        // by a userid-only payload.
        request(jsonStr,callback,RequesParam.EXCHANGEHANDLER_INSERTEXCHANGERECORDS);
    }

    /**
     * 返回兑换记录
     */
    public static void getExchangeReport(ResponseCallback callback){
        request(null,callback,RequesParam.EXCHANGEHANDLER_GETEXCHANGEREPORT);
    }

    /**
     * 设置用户红包邀请码
     */
    public static void setUserInviteCode(String jsonStr,ResponseCallback callback){
        // Routed to the UserBaseHandler.setUserInviteCode code held by
        // HOMEPAGEHANDLER_FIRSTREDPACKET; jsonStr is forwarded unchanged.
        request(jsonStr,callback,RequesParam.HOMEPAGEHANDLER_FIRSTREDPACKET);
    }


    /**
     * 请求；无数据时只发送userid
     */
    private static void request(String jsonData, ResponseCallback callback, RequesParam params) {
        Map<String, String> data;
        // When isEmpty reports no payload, toDataMap builds one holding only userid; otherwise the
        // caller's JSON is used. Both branches pass the enum's code as sid, because toString
        // returns the same value as getCode.
        if (TextUtils.isEmpty(jsonData)){
            data = params.toDataMap(params.getCode());
        }else{
            data =  params.toDataMap(params.toString(),jsonData);
        }
        // Every request goes to the same baseUrl; the server handler is chosen only by the
        // encrypted sid in the form data.
        HttpUtils.getInstance()
                .requestStringhttp(ApiConfig.baseUrl, data, callback);

    }
}
