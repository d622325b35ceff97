/*
 * Holds share settings and per-user counters in one Serializable bean: package, id and sec
 * strings, links, title, content and icon text, plus int counts, limits and status codes. Each
 * field is reached only through its getter and setter, which store and return the value unchanged
 * and do nothing else, so keeping the counters consistent with each other falls to callers. It
 * shares packbag, the qq and wx strings, downloadurl, content, icon, title, url and several ints
 * with ShareModle. It adds Sharetype and the wxqshare, wxqinitshare, csharetime, fsharetime and
 * qsharetime counters, and lacks ShareModle's sharetime, sharestatus, qshare, qinitshare and
 * qrcode.
 */
package com.galvono.code.Model;

import java.io.Serializable;

public class SharePluginModel implements Serializable {
    private  String packbag;
    private  String qqappid;
    private  String qqappsec;
    private  String wxappid;
    private  String wxappsec;
    private  String downloadurl;
    private  String content;
    private  String icon;
    private  String title;
    private  String url;
    private  int wtype;
    private  int qstatus;
    /**
     * fshare is an int both here and in ShareModle, so values pass between the two without
     * conversion.
     */
    private  int fshare;//用户好友分享累计数
    private  int wxqshare;//微信分享累计数
    private  int wxqinitshare;//微信好友累计数
    private  int sharemoney;//分享增加现金
    private  int cshare;//圈子分享的最多次数
    private  int circleinit;//用户圈主状态

    /**
     * This is the only field whose name starts with a capital letter. Java treats Sharetype and
     * sharetype as different names, which the setter below relies on.
     */
    private int Sharetype;//分享类型
    private  int finitshare;//好友失败次数
    /**
     * These counters are ints here, but csharetime and fsharetime are longs in ShareCallbackModel,
     * so copying from that class needs a narrowing cast.
     */
    private  int csharetime;//朋友圈分享累计数
    private  int fsharetime;//好友分享累计数
    private  int qsharetime;//qq分享累计数


    public int getSharetype() {
        return Sharetype;
    }

    public void setSharetype(int sharetype) {
        // No this prefix is needed, because the parameter sharetype differs from the field
        // Sharetype in case, so this line writes the field.
        Sharetype = sharetype;
    }

    public int getQstatus() {
        return qstatus;
    }

    public void setQstatus(int qstatus) {
        this.qstatus = qstatus;
    }

    public int getFshare() {
        return fshare;
    }

    public void setFshare(int fshare) {
        this.fshare = fshare;
    }

    public int getCshare() {
        return cshare;
    }

    public void setCshare(int cshare) {
        this.cshare = cshare;
    }

    public int getCircleinit() {
        return circleinit;
    }

    public void setCircleinit(int circleinit) {
        this.circleinit = circleinit;
    }

    public int getFinitshare() {
        return finitshare;
    }

    public void setFinitshare(int finitshare) {
        this.finitshare = finitshare;
    }

    public int getSharemoney() {
        return sharemoney;
    }

    public void setSharemoney(int sharemoney) {
        this.sharemoney = sharemoney;
    }

    public int getCsharetime() {
        return csharetime;
    }

    public void setCsharetime(int csharetime) {
        this.csharetime = csharetime;
    }

    public int getFsharetime() {
        return fsharetime;
    }

    public void setFsharetime(int fsharetime) {
        this.fsharetime = fsharetime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getWtype() {
        return wtype;
    }

    public void setWtype(int wtype) {
        this.wtype = wtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackbag() {
        return packbag;
    }

    public void setPackbag(String packbag) {
        this.packbag = packbag;
    }

    public String getQqappid() {
        return qqappid;
    }

    public void setQqappid(String qqappid) {
        this.qqappid = qqappid;
    }

    public String getQqappsec() {
        return qqappsec;
    }

    public void setQqappsec(String qqappsec) {
        this.qqappsec = qqappsec;
    }

    public String getWxappid() {
        return wxappid;
    }

    public void setWxappid(String wxappid) {
        this.wxappid = wxappid;
    }

    public String getWxappsec() {
        return wxappsec;
    }

    public void setWxappsec(String wxappsec) {
        this.wxappsec = wxappsec;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public int getWxqinitshare() {
        return wxqinitshare;
    }

    public void setWxqinitshare(int wxqinitshare) {
        this.wxqinitshare = wxqinitshare;
    }

    public int getWxqshare() {
        return wxqshare;
    }

    public void setWxqshare(int wxqshare) {
        this.wxqshare = wxqshare;
    }

    public int getQsharetime() {
        return qsharetime;
    }

    public void setQsharetime(int qsharetime) {
        this.qsharetime = qsharetime;
    }
}
