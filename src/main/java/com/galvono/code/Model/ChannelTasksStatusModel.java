/*
 * Holds two String values about a task, set and read through plain accessors, and Serializable so
 * an instance can be written out whole.
 */
package com.galvono.code.Model;

import java.io.Serializable;

public class ChannelTasksStatusModel implements Serializable {

    /**
     * Kept as a String, so a caller that wants a number must parse it first.
     */
    private String getpoints;
    private String tasknatearnmes;

    public String getGetpoints() {
        return getpoints;
    }

    public void setGetpoints(String getpoints) {
        this.getpoints = getpoints;
    }

    public String getTasknatearnmes() {
        return tasknatearnmes;
    }

    public void setTasknatearnmes(String tasknatearnmes) {
        this.tasknatearnmes = tasknatearnmes;
    }


}
