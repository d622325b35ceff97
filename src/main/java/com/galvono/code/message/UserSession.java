/*
 * Keeps the user id, IMEI, plugin type and money rules in SharedPreferences through SpUtils, using
 * the application instance as context. Values therefore survive restarts, and every caller sees
 * the same store. The singleton holds no fields: each getter reads the stored value fresh, and
 * each setter writes it. getMoneyRule parses the stored rule array on every call and picks the
 * rule for a points total.
 */
package com.galvono.code.message;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galvono.code.Model.MoneyRuleModel;
import com.galvono.lib.base.BaseApplication;
import com.galvono.lib.util.SpUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用户会话：userid、imei、插件类型和金额规则，保存在应用的SharedPreferences中，下次启动仍在
 */
public class UserSession {
    private static UserSession instance = null;

    private UserSession() {
    }

    /**
     * The object holds no state, so even if two instances were ever created they would read and
     * write the same preferences.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    private Context context() {
        return BaseApplication.getInstance();
    }

    public String getUserId() {
        // A missing value reads as an empty string, not null, because that is the default passed.
        return (String) SpUtils.get(context(), "userid", "");
    }

    public void setUserId(String userId) {
        SpUtils.put(context(), "userid", userId);
    }

    public void clearUserId() {
        SpUtils.remove(context(), "userid");
    }

    public String getImei() {
        return (String) SpUtils.get(context(), "imei", "");
    }

    public void setImei(String imei) {
        SpUtils.put(context(), "imei", imei);
    }

    public String getPluginType() {
        return (String) SpUtils.get(context(), "plugintype", "");
    }

    public void setPluginType(String pluginType) {
        SpUtils.put(context(), "plugintype", pluginType);
    }

    /**
     * @param rules 规则的JSON数组（MoneyRuleModel）
     */
    public void setMoneyRule(String rules) {
        SpUtils.put(context(), "moneyrule", rules);
    }

    /**
     * 按用户总积分取规则：tpoints门槛不超过总积分的最高一条，低于所有门槛时取最低一条
     *
     * @return {体验任务金额 exp, 深度任务金额 sign}，没有规则时为0
     */
    public double[] getMoneyRule(long tpoints) {
        List<MoneyRuleModel> rules = JSON.parseArray((String) SpUtils.get(context(), "moneyrule", "[]"), MoneyRuleModel.class);
        // Sorting ascending by tpoints makes the loop's last match the highest threshold not above
        // the total.
        Collections.sort(rules, new Comparator<MoneyRuleModel>() {
            @Override
            public int compare(MoneyRuleModel a, MoneyRuleModel b) {
                return Long.compare(a.getTpoints(), b.getTpoints());
            }
        });
        // Starting from the lowest rule covers totals below every threshold. With thresholds 100,
        // 500 and 1000, a total of 600 ends on 500 and a total of 50 keeps 100.
        MoneyRuleModel rule = rules.isEmpty() ? null : rules.get(0);
        for (MoneyRuleModel item : rules) {
            if (item.getTpoints() <= tpoints) {
                rule = item;
            }
        }
        // An empty stored array leaves rule null, which gives zeros for both amounts.
        return rule == null ? new double[]{0, 0} : new double[]{rule.getExp(), rule.getSign()};
    }
}
