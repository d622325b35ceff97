/*
 * Dual-SIM fields plus a flag for whether this platform's reading found two SIMs.
 */
package com.galvono.code.Model;

/**
 * 展讯平台双卡信息
 */
public class SpreadModel extends DoubleSimInfo {
    private boolean spreadDoubleSim;

    public boolean isSpreadDoubleSim() {
        return spreadDoubleSim;
    }

    public void setSpreadDoubleSim(boolean spreadDoubleSim) {
        this.spreadDoubleSim = spreadDoubleSim;
    }
}
