/*
 * Wraps one AppSummaryObject so it can be passed around as a plain bean. The getter and setter
 * only hand the reference through.
 */
package com.galvono.code.Model;

import tj.zl.op.os.df.AppSummaryObject;

/**
 * 有米广告的包装对象
 */
public class CustomObject {
    private AppSummaryObject appSummaryObject;

    public AppSummaryObject getAppSummaryObject() {
        return appSummaryObject;
    }

    public void setAppSummaryObject(AppSummaryObject appSummaryObject) {
        this.appSummaryObject = appSummaryObject;
    }
}
