/*
 * Loads numbered configuration values once from a properties file bundled beside the class. It
 * hands them out by index through a lazily created, synchronized singleton.
 */
package com.galvono.code.Utils;

import java.io.InputStream;
import java.util.Properties;

/**
 * 各项配置（0/1 调试与正式接口地址，2 DES密钥，3 点乐appid，4/5 有米id与secret，6 客服QQ）。
 * 原先放在缺失的native库中，现从随应用发布的 jnihelps.properties（key0..key6）读取。
 */
public class JniHelps {
    private static JniHelps instance = null;
    private final Properties keys = new Properties();

    private JniHelps() {
        try {
            InputStream in = JniHelps.class.getResourceAsStream("jnihelps.properties");
            // A missing file gives a null stream, which fails here. The failure is only printed,
            // so every key then reads as null.
            keys.load(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized JniHelps getInstance() {
        if (instance == null) {
            instance = new JniHelps();
        }
        return instance;
    }

    public String getTypeKey(int type) {
        // Index n reads property keyn, so 2 reads key2. An index with no entry gives null.
        return keys.getProperty("key" + type);
    }
}
