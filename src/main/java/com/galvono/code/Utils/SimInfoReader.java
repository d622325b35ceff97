/*
 * Reads IMEI and IMSI values for two SIM slots through hidden or vendor telephony APIs reached by
 * reflection, with three independent methods that each try a different set of APIs. Each method
 * fills and returns a fresh model and records success in that model's dual-SIM flag. The flag is
 * true only when every lookup and call succeeds and false when any step throws; values set before
 * the failure stay in the model. The methods share no state and can be called in any order.
 */
package com.galvono.code.Utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.galvono.code.Model.GaotongDoubleInfo;
import com.galvono.code.Model.MtkDoubleInfo;
import com.galvono.code.Model.SpreadModel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SimInfoReader {
    //spread平台获取双卡信息
    public static SpreadModel getSpreadSimInfo(Context context){
        SpreadModel spreadModel = new SpreadModel();
        try {
            // Asks PhoneFactory for the service name of the second phone (index 1). Slot 1 is then
            // read from the default telephony service and slot 2 from the service under that name.
            Class<?> phoneFactory = Class.forName("com.android.internal.telephony.PhoneFactory");
            Method getServiceName = phoneFactory.getMethod("getServiceName",String.class,int.class);
            String servicenameString = (String) getServiceName.invoke(phoneFactory,
                    Context.TELEPHONY_SERVICE,1);
            TelephonyManager phone = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String IMSI1 = phone.getSubscriberId();
            String imei1 = phone.getDeviceId();
            // getPhoneType returns the radio type constant, not a slot index, and that constant is
            // what gets stored as the SIM id.
            int simid1_state = phone.getPhoneType();
            spreadModel.setImei_1(imei1);
            spreadModel.setImsi_1(IMSI1);
            spreadModel.setSimId_1(simid1_state);
            // getSystemService returns null for an unknown name, so the next call throws and the
            // flag ends up false, with the slot 1 values already set.
            phone = (TelephonyManager) context
                    .getSystemService(servicenameString);
            String IMSI2 = phone.getSubscriberId();
            String imei2 = phone.getDeviceId();
            int simid2_state = phone.getPhoneType();
            spreadModel.setImei_2(imei2);
            spreadModel.setImsi_2(IMSI2);
            spreadModel.setSimId_2(simid2_state);
            spreadModel.setSpreadDoubleSim(true);
        } catch (Exception e1) {
            spreadModel.setSpreadDoubleSim(false);
        }
        return spreadModel;
    }

    //高通平台获取双卡信息
    public static GaotongDoubleInfo getGaotongSimInfo(Context context){
        GaotongDoubleInfo gaotongDoubleInfo = new GaotongDoubleInfo();
        // Slot ids 0 and 1 are set before the try, so they remain even when the reflective calls
        // fail.
        gaotongDoubleInfo.setSimId_1(0);
        gaotongDoubleInfo.setSimId_2(1);
        try {
            Class<?> msimClass = Class.forName("android.telephony.MSimTelephonyManager");
            // The manager comes from the "phone_msim" system service. If it is null, the invoke
            // calls throw and the flag becomes false.
            Object msimManager = context.getSystemService("phone_msim");
            String imei = null;
            String imsi = null;
            Method getDeviceId = msimClass.getMethod("getDeviceId", int.class);
            Method getSubscriberId = msimClass.getMethod("getSubscriberId", int.class);
            imei = (String) getDeviceId.invoke(msimManager, gaotongDoubleInfo.getSimId_1());
            gaotongDoubleInfo.setImei_1(imei);
            imei = (String) getDeviceId.invoke(msimManager, gaotongDoubleInfo.getSimId_2());
            gaotongDoubleInfo.setImei_2(imei);
            imsi = (String) getSubscriberId.invoke(msimManager, gaotongDoubleInfo.getSimId_1());
            gaotongDoubleInfo.setImsi_1(imsi);
            imsi = (String) getSubscriberId.invoke(msimManager, gaotongDoubleInfo.getSimId_2());
            gaotongDoubleInfo.setImsi_2(imsi);
            gaotongDoubleInfo.setGaotongDoubleSim(true);
        } catch (Exception e) {
            e.printStackTrace();
            gaotongDoubleInfo.setGaotongDoubleSim(false);
        }
        return gaotongDoubleInfo;
    }
    public static MtkDoubleInfo getMtkSimInfo(Context context){
        MtkDoubleInfo mtkDoubleInfo = new MtkDoubleInfo();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> phoneClass = Class.forName("com.android.internal.telephony.Phone");
            Field fields1 = phoneClass.getField("GEMINI_SIM_1");
            fields1.setAccessible(true);
            // Reads static fields, so get(null) needs no instance; a missing field or a
            // non-Integer value throws and clears the flag.
            mtkDoubleInfo.setSimId_1((Integer)fields1.get(null));
            Field fields2 = phoneClass.getField("GEMINI_SIM_2");
            fields2.setAccessible(true);
            mtkDoubleInfo.setSimId_2((Integer)fields2.get(null));
            // getDeclaredMethod finds only methods declared on TelephonyManager itself, so devices
            // without these Gemini variants fail here and the flag is cleared.
            Method getSubscriberIdGemini = TelephonyManager.class
                    .getDeclaredMethod("getSubscriberIdGemini", int.class);
            mtkDoubleInfo.setImsi_1((String)getSubscriberIdGemini.invoke(telephonyManager,mtkDoubleInfo.getSimId_1()));
            mtkDoubleInfo.setImsi_2((String)getSubscriberIdGemini.invoke(telephonyManager,mtkDoubleInfo.getSimId_2()));
            Method getDeviceIdGemini = TelephonyManager.class
                    .getDeclaredMethod("getDeviceIdGemini", int.class);
            mtkDoubleInfo.setImei_1((String)getDeviceIdGemini.invoke(telephonyManager,mtkDoubleInfo.getSimId_1()));
            mtkDoubleInfo.setImei_2((String)getDeviceIdGemini.invoke(telephonyManager,mtkDoubleInfo.getSimId_2()));

            Method getPhoneTypeGemini = TelephonyManager.class
                    .getDeclaredMethod("getPhoneTypeGemini", int.class);
            mtkDoubleInfo.setMtkDoubleSim(true);
        } catch (Exception e1) {
            mtkDoubleInfo.setMtkDoubleSim(false);
        }
        return mtkDoubleInfo;
    }
}
