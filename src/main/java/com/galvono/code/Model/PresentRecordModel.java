/*
 * One withdrawal record as a bean: a title, a time held as a long, and a status code whose three
 * values the class comment lists.
 */
package com.galvono.code.Model;

/**
 * 提现记录：status 0 处理中、1 已完成、2 失败
 */
public class PresentRecordModel {
    private String title;
    private long time;
    private int status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
