/*
 * Collects values for a home screen in one Serializable bean: point totals and times as longs,
 * version, update and notice text, and a set of share-related int fields. Each field has one
 * getter and setter pair that stores and returns the value unchanged, with no checks across
 * fields. No field is transient, so every one is written when the object is serialized.
 */
package com.galvono.code.Model;

import java.io.Serializable;

public class HomepageModol implements Serializable{

    private int code;
    private  String version;//版本
    private String isupdate;
    /**
     * tpoints and points are longs, while the share amounts below are ints, so copying a point
     * total into one of those int fields can overflow.
     */
    private long tpoints;
    private long points;
    private String noticestr;
    private long systime;

    private int sharetype;//分享类型
    private int sharemoney;//分享奖励
    /**
     * Starts at 1 rather than 0, so a new instance reports 1 from getTime until setTime is called.
     * Every other numeric field starts at 0 and each String at null.
     */
    private int time=1;//次数
    /**
     * Stored as a String while systime and redtime are longs, so any arithmetic on it needs
     * parsing first.
     */
    private String sharetime;//最后分享时间
    private int sharestatus;//分享状态1. 排队 2.开奖 3.开奖时间

    /**
     * An int, so it holds at most 2147483647, while the wider time values redtime and systime are
     * longs.
     */
    private int millisecond;//多少秒开奖
   private long redtime;

    private int tearn;
    private int qstatus;//彩票开关
    private int wtype;//外部类型

    private int invitemoney;

    public long getRedtime() {
        return redtime;
    }

    public void setRedtime(long redtime) {
        this.redtime = redtime;
    }

    public int getTearn() {
        return tearn;
    }

    public void setTearn(int tearn) {
        this.tearn = tearn;
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(String isupdate) {
        this.isupdate = isupdate;
    }

    public long getTpoints() {
        return tpoints;
    }

    public void setTpoints(long tpoints) {
        this.tpoints = tpoints;
    }

    public String getNoticestr() {
        return noticestr;
    }

    public void setNoticestr(String noticestr) {
        this.noticestr = noticestr;
    }

    public int getSharetype() {
        return sharetype;
    }

    public void setSharetype(int sharetype) {
        this.sharetype = sharetype;
    }

    public int getSharemoney() {
        return sharemoney;
    }

    public void setSharemoney(int sharemoney) {
        this.sharemoney = sharemoney;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getSharetime() {
        return sharetime;
    }

    public void setSharetime(String sharetime) {
        this.sharetime = sharetime;
    }

    public int getMillisecond() {
        return millisecond;
    }

    public void setMillisecond(int millisecond) {
        this.millisecond = millisecond;
    }

    public int getSharestatus() {
        return sharestatus;
    }

    public void setSharestatus(int sharestatus) {
        this.sharestatus = sharestatus;
    }

    public int getWtype() {
        return wtype;
    }

    public void setWtype(int wtype) {
        this.wtype = wtype;
    }

    public int getQstatus() {
        return qstatus;
    }

    public void setQstatus(int qstatus) {
        this.qstatus = qstatus;
    }

    public long getSystime() {
        return systime;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    public int getInvitemoney() {
        return invitemoney;
    }

    public void setInvitemoney(int invitemoney) {
        this.invitemoney = invitemoney;
    }
}
