/*
 * Names each server handler method the client can call and builds the form fields sent with it.
 * Each constant's code, such as "ClientHandler.getClientVersion", becomes the sid field, and the
 * JSON payload becomes the data field. Both are DES-encrypted with a key from JniHelps. ApiRequest
 * picks a constant and calls one of the toDataMap overloads.
 */
package com.galvono.code.Http;

import com.alibaba.fastjson.JSON;
import com.galvono.code.Utils.JniHelps;
import com.galvono.code.message.UserSession;
import com.galvono.lib.util.DESUtil;
import com.galvono.lib.util.MyLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装一些请求参数的接口url
 */

public enum  RequesParam {
    /**首页需要*/
    HOMEPAGEHANDLER_GETHOMEPAGE("HomePageHandler.getHomePage"),
    HOMEPAGEHANDLER_NGETHOMEPAGE("HomePageHandler.getNHomePage"),

    /**分享类别*/
    SHAREHANDLER_GETSHARECONFIG("ShareHandler.getShareConfig"),
    SHAREHANDLER_GETNSHARETOOLCONFIG("ShareHandler.getNShareToolConfig"),
    SHAREHANDLER_UPDATESHARETOOLCONFIG("ShareHandler.updateShareToolConfig"),
    SHAREHANDLER_SHARETOOLCALLBACK("ShareHandler.shareToolCallback"),
    SHAREHANDLER_NSHARETOOLCALLBACK("ShareHandler.nshareToolCallback"),
    /**兑换*/
    EXCHANGEHANDLER_INSERTEXCHANGERECORDS("ExchangeHandler.insertExchangeRecords"),
    EXCHANGEHANDLER_GETEXCHANGEREPORT("ExchangeHandler.getExchangeReport"),
    /**获取积分*/
    CHANNELTASKSHANDLER_COMPFASTTASK("ChannelTasksHandler.compFastTask"),
    CHANNELTASKSHANDLER_GETEXTTASKS("ChannelTasksHandler.getExtTasks"),
    CHANNELTASKSHANDLER_GETFASTTASKS("ChannelTasksHandler.getFastTasks"),
    CHANNELTASKSHANDLER_CURRENTSTATUS("ChannelTasksHandler.currentStatus"),
    /**获取规则*/
    CONFIGHANDLER_GETRULE("ConfigHandler.getRule"),

    /**抢吧红包*/
    PAGE_GRABREDPACKET("HomePageHandler.grabRedPacket"),
    /**获取任务记录*/
    USERBASEDETAILSHANDLER_GETTASKRECORD("UserBaseDetailsHandler.getTaskRecord"),
    /**设置邀请码*/
    HOMEPAGEHANDLER_FIRSTREDPACKET("UserBaseHandler.setUserInviteCode"),
    /**获取版本更新接口*/
    CLIENTHANDLER_GETCLIENTVERSION("ClientHandler.getClientVersion"),
    /**获取抢吧红包用户名单*/
    HOMEPAGEHANDLER_GETREDPACKETUSERTMP("HomePageHandler.getRedPacketUserTmp"),
    /**注册*/
    USERBASEHANDLER_DOREGIST("UserBaseHandler.doRegist");

    /**
     * The handler string sent as sid; toString returns it too, so the constant name is never sent,
     * e.g. HOMEPAGEHANDLER_FIRSTREDPACKET sends UserBaseHandler.setUserInviteCode.
     */
    private String code;

    private RequesParam(String code){
        this.code = code;
    }

    public String getCode(){return code;}

    @Override
    public String toString() {
        return code;
    }

    /**
     * 对数据进行DES加密
     */
    public String DESencrypt(String data){
        // Stays null if DESUtil throws, after the failure is logged; toDataMap then puts that null
        // into the form map.
        String encrypted = null;
        try {
          // Uses JniHelps key 2, which is separate from the keys ApiConfig reads for the base URL.
          encrypted = DESUtil.encrypt(data,JniHelps.getInstance().getTypeKey(2));
        } catch (Exception e) {
            MyLogger.d("加密异常");
            e.printStackTrace();
        }
        return encrypted;
    }

    /**
     * sid 【加密】
     * data 【加密】 json encode格式数据，只含userid
     */
    public Map<String,String> toDataMap(String sid){
        // Wraps only the current user id, e.g. {"userid":"42"}, and then encrypts it like any
        // other payload.
        String userid = UserSession.getInstance().getUserId();
        Map<String,String> data = new HashMap<>();
        data.put("userid",userid);
        return toDataMap(sid,JSON.toJSONString(data));
    }
   /**
     * sid 【加密】
     * data 【加密】 json encode格式数据
     */
    public Map<String,String> toDataMap(String sid, String jsonData){
        MyLogger.d("==========请求数据开始===============");
        MyLogger.d("data:"+jsonData);
        MyLogger.d("sid:"+sid);
        MyLogger.d("==========请求数据结束===============");

        Map<String,String> data = new HashMap<>();
        // A null sid or payload leaves that field out, so the map can hold zero, one or two
        // entries.
        if (sid != null){
            data.put("sid",DESencrypt(sid));
        }
        if (jsonData != null){
            data.put("data",DESencrypt(jsonData));
        }
        return data;
    }


}
