/*
 * The offers file of the offer-wall SDK stand-ins (Dianle, Domob, Youmi): the JSON file named by the
 * system property stubs.offers, one part per SDK, one list per call. No file, part or list: no offers.
 */
package com.galvono.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class OffersFile {
    private OffersFile() {
    }

    public static JSONArray list(String sdk, String call) {
        String file = System.getProperty("stubs.offers");
        JSONObject part = null;
        if (file != null) {
            try {
                part = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getJSONObject(sdk);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        JSONArray list = part == null ? null : part.getJSONArray(call);
        return list == null ? new JSONArray() : list;
    }
}
