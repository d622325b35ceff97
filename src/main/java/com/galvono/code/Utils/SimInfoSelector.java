/*
 * Runs all three readers on every call, then returns the first model whose dual-SIM flag is set,
 * checking Gaotong, then Mtk, then Spread. It returns null when none of them worked. Callers
 * receive a plain Object and must check its type before use.
 */
package com.galvono.code.Utils;

import android.content.Context;

import com.galvono.code.Model.GaotongDoubleInfo;
import com.galvono.code.Model.MtkDoubleInfo;
import com.galvono.code.Model.SpreadModel;

public class SimInfoSelector {
    public static Object selectSimInfo(Context context) {

        GaotongDoubleInfo gaotongDoubleInfo = SimInfoReader.getGaotongSimInfo(context);
        MtkDoubleInfo mtkDoubleInfo = SimInfoReader.getMtkSimInfo(context);
        SpreadModel spreadModel = SimInfoReader.getSpreadSimInfo(context);
        boolean isGaotongDualSim = gaotongDoubleInfo.isGaotongDoubleSim();
        boolean isMtkDualSim = mtkDoubleInfo.isMtkDoubleSim();
        boolean ispreadDualSim = spreadModel.isSpreadDoubleSim();
        if (isGaotongDualSim) {
            return gaotongDoubleInfo;
        } else if (isMtkDualSim) {
            return mtkDoubleInfo;
        }else if(ispreadDualSim){
            return spreadModel;
        }else{
            return null;
        }
    }
}
