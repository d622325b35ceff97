/*
 * Holds what loading tasks from one channel produced: the channel's name and the list of items it
 * returned, typed by T for that channel's own item class.
 */
package com.galvono.code.Model;

import java.util.List;

/**
 * 一个渠道加载到的任务列表
 */
public class ChannellModel<T> {
    private String channelname;
    private List<T> list;

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
