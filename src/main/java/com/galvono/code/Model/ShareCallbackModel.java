/*
 * Holds share limits, current share counts, a per-share amount and two status codes in one
 * Serializable bean. Each value is passed through its getter and setter unchanged.
 */
package com.galvono.code.Model;

import java.io.Serializable;

public class ShareCallbackModel implements Serializable {


    private int cshare;//好友圈分享最大次数
    private int fshare;//好友分享最大次数
    /**
     * A long while fshare is an int, so comparing the two widens fshare to long first.
     */
    private long fsharetime;//好友分享当前次数
    private int needshare;//注册成为圈主需要的次数
    private int sharemoney;//每次分享获得的现金

    /**
     * The setter takes any long, and nothing here restricts the value to the listed states, so a
     * caller must handle other values.
     */
    private long finitshare;//好友分享状态  0、代表分享成功 1、代表分享暂时失败，如果超过5分钟没分享成功，则用户自己修改为失败 2、代表分享失败
    private long csharetime;//朋友圈分享当前次数
    /**
     * Like finitshare this is a long status code, and a default-constructed instance holds 0 here
     * until setCircleinit runs.
     */
    private long circleinit;//圈主状态  1 ，代表圈主已经审核了，已经是 YES ;  0，则代表圈主还没有审核，  -1代表审核失败

    public long getCircleinit() {
        return circleinit;
    }

    public void setCircleinit(long circleinit) {
        this.circleinit = circleinit;
    }

    public int getSharemoney() {
        return sharemoney;
    }

    public void setSharemoney(int sharemoney) {
        this.sharemoney = sharemoney;
    }

    public long getFsharetime() {
        return fsharetime;
    }

    public void setFsharetime(long fsharetime) {
        this.fsharetime = fsharetime;
    }

    public int getCshare() {
        return cshare;
    }

    public void setCshare(int cshare) {
        this.cshare = cshare;
    }

    public int getFshare() {
        return fshare;
    }

    public void setFshare(int fshare) {
        this.fshare = fshare;
    }

    public int getNeedshare() {
        return needshare;
    }

    public void setNeedshare(int needshare) {
        this.needshare = needshare;
    }

    public long getFinitshare() {
        return finitshare;
    }

    public void setFinitshare(long finitshare) {
        this.finitshare = finitshare;
    }

    public long getCsharetime() {
        return csharetime;
    }

    public void setCsharetime(long csharetime) {
        this.csharetime = csharetime;
    }
}
