/*
 * Holds the data for a share action: a package name, id and sec strings under qq and wx prefixes,
 * download and share URLs, title, content, icon and QR code text, plus int limits, counts and
 * status codes. Every field is a separate property with one getter and setter pair that stores and
 * returns the value as given, and no logic links the fields. Because the class is Serializable and
 * has no transient fields, a whole instance can be written out and read back.
 */
package com.galvono.code.Model;

import java.io.Serializable;

public class ShareModle  implements Serializable{
    private  String packbag;
    /**
     * The qq and wx id and sec strings are kept like any other field, so they are included
     * whenever an instance is serialized.
     */
    private  String qqappid;
    private  String qqappsec;
    private  String wxappid;
    private  String wxappsec;
    private  String downloadurl;
    private  String content;
    private  String icon;
    private  String title;
    /**
     * Kept as a String, unlike the int status beside it, so any time handling is left to callers.
     */
    private  String sharetime;
    /**
     * sharestatus, wtype and qstatus are plain ints with no constants or range checks here, so any
     * code value that is set is returned unchanged.
     */
    private int sharestatus;
    private int wtype;
    private  String url;
    private  int qstatus;
    private  int qshare;
    private  int fshare;
    /**
     * qinitshare and finitshare are ints here, while ShareCallbackModel stores its finitshare and
     * circleinit as longs. Moving values from that class into this one therefore needs a narrowing
     * cast.
     */
    private  int qinitshare;
    private  int finitshare;
    private  int sharemoney;
    private  int cshare;
    private  int circleinit;
    /**
     * Held as a String; nothing here encodes or decodes it.
     */
    private  String qrcode;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSharetime() {
        return sharetime;
    }

    public void setSharetime(String sharetime) {
        this.sharetime = sharetime;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getQstatus() {
        return qstatus;
    }

    public void setQstatus(int qstatus) {
        this.qstatus = qstatus;
    }

    public int getQshare() {
        return qshare;
    }

    public void setQshare(int qshare) {
        this.qshare = qshare;
    }

    public int getFshare() {
        return fshare;
    }

    public void setFshare(int fshare) {
        this.fshare = fshare;
    }

    public int getQinitshare() {
        return qinitshare;
    }

    public void setQinitshare(int qinitshare) {
        this.qinitshare = qinitshare;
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
}
