/*
 * Runs NetFuntion and DownloadSignleFile against one JDK HttpServer. For ordinary paths the server
 * echoes the method, raw query and body; it serves a 5000-byte file at /app.apk and answers
 * /statusNNN with status NNN. The listeners push results and failures into one shared events list,
 * and awaitEvents idles the main looper until enough entries have arrived. Each step therefore
 * reads and removes its event before the next request. A failure entry also records the latest
 * toast, which is how the error text for each status is checked.
 */
package com.galvono.lib.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvono.lib.http.download.DownloadListener;
import com.galvono.lib.http.download.DownloadSignleFile;
import com.galvono.lib.http.netrequest.NetFuntion;
import com.galvono.lib.http.nohttp.HttpListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** NetFuntion (GET/POST, callback, error texts) and DownloadSignleFile against a local server. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestAndDownloadTest {
    private HttpServer server;
    private String base;
    /**
     * startServer fills it with i mod 256, so a byte-for-byte comparison catches misplaced or lost
     * chunks.
     */
    private final byte[] apk = new byte[5000];
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The echo joins the method, the raw query (null when there is none) and the UTF-8
            // body with single spaces, so an empty part still leaves its separator.
            byte[] body = path.equals("/app.apk") ? apk
                    : (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // "/status404".substring(7) is "404", because the prefix is exactly seven characters
            // long.
            int status = path.startsWith("/status") ? Integer.parseInt(path.substring(7)) : 200;
            // A fixed length tells the client where the body ends.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void request(String path, String method) {
        // LinkedHashMap keeps sid before data, and the echoed strings depend on that order.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("sid", "1");
        data.put("data", "x&y");
        new NetFuntion(base + path, data, method, new HttpListener<String>() {
            @Override
            public void onSucceed(String result) {
                events.add(result);
            }

            @Override
            public void onFailed(int code) {
                // The toast text is captured at the moment of failure, which pairs each status
                // with the message NetFuntion showed for it.
                events.add("failed " + code + " " + ShadowToast.getTextOfLatestToast());
            }
        }).doRequestByHttpUrlConnection();
        awaitEvents(1);
    }

    private void awaitEvents(int n) {
        // Up to 1000 rounds of idling plus a 5 ms sleep allow roughly 5 s before the assertion
        // reports the events collected so far.
        for (int i = 0; i < 1000 && events.size() < n; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(events.toString(), events.size() >= n);
    }

    @Test
    public void netFuntionGetsAndPostsAndReportsErrorTexts() {
        request("/api", "GET");
        // The & inside a value arrives percent-encoded as %26, so it cannot split the pair. A GET
        // puts the pairs in the query and sends no body.
        assertEquals("GET sid=1&data=x%26y ", events.remove(0));
        request("/api", "POST");
        // A POST moves the same encoded pairs into the body and leaves the query absent, so it
        // echoes as null.
        assertEquals("POST null sid=1&data=x%26y", events.remove(0));
        request("/status404", "GET");
        // Every HTTP error gives the same code, -1111, and only the toast tells the statuses
        // apart. 404 and 400 share one text, while 500, 503 and 504 each have their own.
        assertEquals("failed -1111 请求错误", events.remove(0));
        request("/status400", "POST");
        assertEquals("failed -1111 请求错误", events.remove(0));
        request("/status500", "POST");
        assertEquals("failed -1111 服务器内部错误", events.remove(0));
        request("/status503", "GET");
        assertEquals("failed -1111 服务不可用", events.remove(0));
        request("/status504", "GET");
        assertEquals("failed -1111 读取数据超时", events.remove(0));
    }

    @Test
    public void downloadSignleFileReportsProgressThenFinishOrError() throws Exception {
        File target = new File(Files.createTempDirectory("dl").toFile(), "app.apk");
        DownloadListener listener = new DownloadListener() {
            @Override
            public void setMax(int max) {
                events.add("max " + max);
            }

            @Override
            public void updateProgress(int progress) {
                events.add("progress " + progress);
            }

            @Override
            public void onFinish(String filepath) {
                events.add("finish " + filepath);
            }

            @Override
            public void error() {
                events.add("error");
            }
        };
        // The download finishes off the test thread. The loop waits for one more event at a time
        // until the last one is a finish, so the number of progress events in between does not
        // matter.
        DownloadSignleFile.getInstance().download(base + "/app.apk", target, listener);
        while (events.isEmpty() || !events.get(events.size() - 1).startsWith("finish")) awaitEvents(events.size() + 1);
        assertEquals("max 5000", events.get(0));
        // The last progress before finish is 100, while max is 5000, so progress is not reported
        // as a byte count the way max is.
        assertEquals("progress 100", events.get(events.size() - 2));
        assertEquals("finish " + target.getAbsolutePath(), events.get(events.size() - 1));
        assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        events.clear();
        // The target is reused here. A 404 answer must produce only error, with no max or progress
        // event before it.
        DownloadSignleFile.getInstance().download(base + "/status404", target, listener);
        awaitEvents(1);
        assertEquals("[error]", events.toString());
    }
}
