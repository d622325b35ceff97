/*
 * Dual-SIM fields plus a flag for whether the MTK reading found two SIMs.
 */
package com.galvono.code.Model;

/**
 * MTK平台双卡信息
 */
public class MtkDoubleInfo extends DoubleSimInfo {
    private boolean mtkDoubleSim;

    public boolean isMtkDoubleSim() {
        return mtkDoubleSim;
    }

    public void setMtkDoubleSim(boolean mtkDoubleSim) {
        this.mtkDoubleSim = mtkDoubleSim;
    }
}
