package com.galvono.code.message;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.galvono.code.Base.BwhbAppliction;
import com.galvono.code.Base.BwhbBaseActivity;
import com.galvono.code.Http.ApiConfig;
import com.galvono.code.Model.ChannellModel;
import com.galvono.code.Model.TaskModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdTaskManagerTest {
    public static class Host extends BwhbBaseActivity {
    }

    private HttpServer backend;
    private String kqTasks;
    private final Map<String, List<TaskModel>> channels = new HashMap<>();
    private int noAds;

    /** A backend that answers the fast and the depth task requests with kqTasks. */
    @Before
    public void startBackend() throws IOException {
        backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/", exchange -> {
            byte[] reply = ("{\"code\":0,\"msg\":\"\",\"datas\":" + kqTasks + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        backend.start();
        ApiConfig.baseUrl = "http://127.0.0.1:" + backend.getAddress().getPort() + "/bwhb";
    }

    @After
    public void stopBackend() {
        backend.stop(0);
        System.clearProperty("stubs.offers");
    }

    /** Starts the manager and waits for 8 answers: 6 SDK lists and the 2 backend lists. */
    private void load() throws InterruptedException {
        AdTaskManager.getInstance().init2(Robolectric.buildActivity(Host.class).get());
        AdTaskManager.getInstance().start(new AdTaskManager.AdTaskListener() {
            @Override
            public void onNoAds() {
                noAds++;
            }

            @Override
            public void onAdsLoaded(ChannellModel channel) {
                channels.put(channel.getChannelname(), channel.getList());
            }
        });
        for (int n = 0; n < 2000 && channels.size() + noAds < 8; n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String packages(String channel) {
        StringBuilder packages = new StringBuilder();
        for (TaskModel task : channels.get(channel)) {
            assertEquals(channel, task.getType());
            packages.append(task.getPkgName()).append(' ');
        }
        return packages.toString().trim();
    }

    @Test
    public void turnsEachSdksOffersIntoTasksLeavingOutFilteredOnes() throws Exception {
        System.setProperty("stubs.offers", "stubs/offers.json");
        kqTasks = "[{\"adid\":\"1\",\"adpkgname\":\"com.example.kq1\",\"adprice\":\"50\"},"
                + "{\"adid\":\"2\",\"adpkgname\":\"com.example.kq2\",\"adprice\":\"50\"}]";
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.kq2";
        BwhbAppliction.getInstance().list.add(installed);
        load();
        assertEquals(8, channels.size());
        assertEquals("com.example.dianle", packages("action_channel_dianle_task"));
        assertEquals("com.example.dianle2", packages("action_channel_dianle_depth"));   // date_diff 1 left out
        assertEquals("com.example.youmi", packages("action_channel_youmi_task"));       // task status 2 left out
        assertEquals("com.example.youmi3", packages("action_channel_youmi_depth"));
        assertEquals("Open on day 2", channels.get("action_channel_youmi_depth").get(0).getTdese()); // status 0 left out
        assertEquals("com.example.dow", packages("action_channel_dow_task"));           // not executable left out
        assertEquals("com.example.dow3", packages("action_channel_dow_depth"));
        assertEquals("com.example.kq1", packages("action_channel_kq_task"));            // installed app left out
        assertEquals("com.example.kq1 com.example.kq2", packages("action_channel_kq_depth"));
    }

    @Test
    public void withoutOffersEachListAnswersNoAds() throws Exception {
        kqTasks = "[]";
        load();
        assertEquals(7, noAds);
        // the empty fast-task list still loads an empty channel
        assertEquals(Collections.singleton(null), channels.keySet());
    }
}
