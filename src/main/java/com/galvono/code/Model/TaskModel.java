/*
 * One entry in the task list, built from a channel's raw data. type names the channel action, and
 * the t-prefixed fields hold the shown name, URL, description and price. object keeps the
 * channel's own record so later steps can act on it.
 */
package com.galvono.code.Model;

/**
 * 任务列表中的一项，type 为渠道动作（带 _depth 的是深度任务），object 为渠道原始数据
 */
public class TaskModel {
    private String type;
    private String tName;
    private String tUrl;
    private String tdese;
    private int tPrice;
    private String task_id;
    private String task_type;
    private String pkgName;
    /**
     * Held as Object, so whoever reads it must cast back to the type the channel stored.
     */
    private Object object;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String gettUrl() {
        return tUrl;
    }

    public void settUrl(String tUrl) {
        this.tUrl = tUrl;
    }

    public String getTdese() {
        return tdese;
    }

    public void setTdese(String tdese) {
        this.tdese = tdese;
    }

    public void settPrice(int tPrice) {
        this.tPrice = tPrice;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
