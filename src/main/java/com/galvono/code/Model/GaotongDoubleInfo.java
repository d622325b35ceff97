/*
 * Adds to the shared dual-SIM fields a flag for whether this platform's reading found a dual-SIM
 * device.
 */
package com.galvono.code.Model;

/**
 * 高通平台双卡信息
 */
public class GaotongDoubleInfo extends DoubleSimInfo {
    private boolean gaotongDoubleSim;

    public boolean isGaotongDoubleSim() {
        return gaotongDoubleSim;
    }

    public void setGaotongDoubleSim(boolean gaotongDoubleSim) {
        this.gaotongDoubleSim = gaotongDoubleSim;
    }
}
