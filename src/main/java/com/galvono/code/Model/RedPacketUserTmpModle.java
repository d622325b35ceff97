/*
 * One user who grabbed a red packet: avatar, nickname, a time held as a long, and the amount in
 * hundredths of the main unit, so 150 stands for 1.50.
 */
package com.galvono.code.Model;

/**
 * 抢到红包的用户，monney 单位为分
 */
public class RedPacketUserTmpModle {
    private String headimg;
    private int monney;
    private String nickname;
    private long time;

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getMonney() {
        return monney;
    }

    public void setMonney(int monney) {
        this.monney = monney;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
