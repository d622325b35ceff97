/*
 * One task record: its name, a time held as a long, and the reward in hundredths of the main unit,
 * so 50 means 0.50.
 */
package com.galvono.code.Model;

/**
 * 任务记录，reward 单位为分
 */
public class RedRcordModle {
    private String name;
    private long time;
    private int reward;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }
}
