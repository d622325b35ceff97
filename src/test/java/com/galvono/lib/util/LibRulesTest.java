package com.galvono.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvono.lib.Receiver.NetBroadcastReceiver;
import com.galvono.lib.base.BaseActivity;
import com.galvono.lib.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** Job 28 (AppConfig preferences) and the rules of DESUtil, SpUtils and NetUtil. */
@RunWith(RobolectricTestRunner.class)
public class LibRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void desUtilOutputDecryptsWithTheSameKeyOnTheBackendSide() throws Exception {
        String data = "{\"userid\":\"10086\",\"name\":\"红包用户\",\"imei\":\"860000000000001\",\"model\":\"test\"}";
        String key = "bwhb-des-key";
        String sent = DESUtil.encrypt(data, key);
        assertFalse(sent.contains("\n"));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        assertEquals(data, new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8));
    }

    @Test
    public void appConfigAndSpUtilsKeepEachType() {
        AppConfig config = AppConfig.getInstance();
        config.putInt("i", 7);
        config.putString("s", "v");
        config.putBoolean("b", true);
        config.putLong("l", 1L << 40);
        config.putFloat("f", 1.5f);
        assertEquals(7, config.getInt("i", 0));
        assertEquals("v", config.getString("s", null));
        assertTrue(config.getBoolean("b", false));
        assertEquals(1L << 40, config.getLong("l", 0));
        assertEquals(1.5f, config.getFloat("f", 0), 0);
        assertEquals(3, config.getInt("missing", 3));

        SpUtils.put(context, "runtime", Long.valueOf(30));
        SpUtils.put(context, "adid", "a1");
        SpUtils.put(context, "count", 2);
        SpUtils.put(context, "on", true);
        SpUtils.put(context, "rate", 0.5f);
        assertEquals(30L, SpUtils.get(context, "runtime", 0L));
        assertEquals("a1", SpUtils.get(context, "adid", ""));
        assertEquals(2, SpUtils.get(context, "count", 0));
        assertEquals(true, SpUtils.get(context, "on", false));
        assertEquals(0.5f, SpUtils.get(context, "rate", 0f));
        SpUtils.remove(context, "runtime");
        assertEquals(0L, SpUtils.get(context, "runtime", 0L));
        assertEquals("", SpUtils.get(context, "pluginpkg", ""));
    }

    @Test
    public void netUtilCodesReachTheLatestScreenThroughTheReceiver() {
        final List<Integer> codes = new ArrayList<>();
        BaseActivity.evevt = new NetBroadcastReceiver.NetEvevt() {
            @Override
            public void onNetChange(int netMobile) {
                codes.add(netMobile);
            }
        };
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
        for (int type : types) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            assertTrue(NetUtil.isConnected(context));
            broadcastConnectivityChange();
        }
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetUtil.isConnected(context));
        broadcastConnectivityChange();
        shadowOf(cm).setActiveNetworkInfo(null);
        broadcastConnectivityChange();
        assertEquals("[1, 0, -1, -1]", codes.toString());
        BaseActivity.evevt = null;
    }

    /** as Android does: to the receiver that the manifest registers */
    private void broadcastConnectivityChange() {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }
}
