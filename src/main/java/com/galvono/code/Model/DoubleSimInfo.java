/*
 * Bean for dual-SIM readings: one sim id, IMEI and IMSI per slot, with the _1 fields for the first
 * slot and the _2 fields for the second. Each platform subclass adds its own flag, so these six
 * values and their accessors are shared by all of them.
 */
package com.galvono.code.Model;

/**
 * 双卡信息：两张卡的 sim id、imei、imsi（各平台的读取结果共用）
 */
public class DoubleSimInfo {
    /**
     * Ids never set stay 0 and strings never set stay null.
     */
    private int simId_1;
    private int simId_2;
    private String imei_1;
    private String imei_2;
    private String imsi_1;
    private String imsi_2;

    public int getSimId_1() {
        return simId_1;
    }

    public void setSimId_1(int simId_1) {
        this.simId_1 = simId_1;
    }

    public int getSimId_2() {
        return simId_2;
    }

    public void setSimId_2(int simId_2) {
        this.simId_2 = simId_2;
    }

    public String getImei_1() {
        return imei_1;
    }

    public void setImei_1(String imei_1) {
        this.imei_1 = imei_1;
    }

    public String getImei_2() {
        return imei_2;
    }

    public void setImei_2(String imei_2) {
        this.imei_2 = imei_2;
    }

    public String getImsi_1() {
        return imsi_1;
    }

    public void setImsi_1(String imsi_1) {
        this.imsi_1 = imsi_1;
    }

    public String getImsi_2() {
        return imsi_2;
    }

    public void setImsi_2(String imsi_2) {
        this.imsi_2 = imsi_2;
    }
}
