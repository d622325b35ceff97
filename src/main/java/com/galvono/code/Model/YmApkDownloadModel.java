/*
 * Holds one downloadable ad entry as ten String fields, addownloadurl through needsec, each with a
 * plain getter and setter. Every value stays a String, even numeric-looking ones such as adprice,
 * so callers parse them as needed. toString lists all ten fields in declaration order.
 */
package com.galvono.code.Model;

import java.io.Serializable;

public class YmApkDownloadModel implements Serializable {

    private String addownloadurl;
    private String adicon;
    private String adid;
    private String adname;
    private String adpkgname;
    /**
     * adprice, adremain, day and needsec are Strings, so a value like "1.5" is kept exactly as
     * typed, and any arithmetic needs a parse first.
     */
    private String adprice;
    private String adremain;
    private String day;
    private String desc;
    private String needsec;

    public String getAddownloadurl() {
        return addownloadurl;
    }

    public void setAddownloadurl(String addownloadurl) {
        this.addownloadurl = addownloadurl;
    }

    public String getAdicon() {
        return adicon;
    }

    public void setAdicon(String adicon) {
        this.adicon = adicon;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public String getAdpkgname() {
        return adpkgname;
    }

    public void setAdpkgname(String adpkgname) {
        this.adpkgname = adpkgname;
    }

    public String getAdprice() {
        return adprice;
    }

    public void setAdprice(String adprice) {
        this.adprice = adprice;
    }

    public String getAdremain() {
        return adremain;
    }

    public void setAdremain(String adremain) {
        this.adremain = adremain;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNeedsec() {
        return needsec;
    }

    public void setNeedsec(String needsec) {
        this.needsec = needsec;
    }

    /**
     * Joins each field as name='value' in declaration order inside YmApkDownloadModel{...}. A null
     * field prints as 'null' because string concatenation turns null into that text, for example
     * adid='null'.
     */
    @Override
    public String toString() {
        return "YmApkDownloadModel{" +
                "addownloadurl='" + addownloadurl + '\'' +
                ", adicon='" + adicon + '\'' +
                ", adid='" + adid + '\'' +
                ", adname='" + adname + '\'' +
                ", adpkgname='" + adpkgname + '\'' +
                ", adprice='" + adprice + '\'' +
                ", adremain='" + adremain + '\'' +
                ", day='" + day + '\'' +
                ", desc='" + desc + '\'' +
                ", needsec='" + needsec + '\'' +
                '}';
    }
}
