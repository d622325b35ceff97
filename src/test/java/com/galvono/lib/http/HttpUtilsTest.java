/*
 * Checks which code HttpUtils.requestStringhttp gives its listener for each kind of failure. The
 * server is a JDK HttpServer on a free loopback port, with paths that drop the connection, answer
 * 404, or stall for a second. Each request carries a parameter holding a space, an ampersand and
 * Chinese text. The helper idles the main looper until exactly one callback has arrived.
 */
package com.galvono.lib.http;

import android.os.Looper;

import com.galvono.lib.http.nohttp.HttpListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.yolanda.nohttp.NoHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private HttpServer server;
    private String base;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the OS choose a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool keeps the sleeping /slow handler from holding the single dispatch thread.
        server.setExecutor(Executors.newCachedThreadPool());
        // Closing without sending any headers makes the client see the connection end with no
        // response, which gives -1.
        server.createContext("/drop", HttpExchange::close);
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.createContext("/slow", exchange -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Sends data=红包 a&b through HttpUtils; returns the listener's body or failure code. */
    private Object request(String url) throws InterruptedException {
        results.clear();
        HttpUtils.getInstance().requestStringhttp(url, Collections.singletonMap("data", "红包 a&b"), new HttpListener<String>() {
            @Override
            public void onSucceed(String result) {
                results.add(result);
            }

            @Override
            public void onFailed(int code) {
                results.add(code);
            }
        });
        // Each round idles the main looper so that callbacks posted to it can run. 2000 rounds of
        // 10 ms cap the wait at about 20 s.
        for (int n = 0; n < 2000 && results.isEmpty(); n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one result is allowed, so a duplicate callback that has already been delivered
        // fails here.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void eachFailureGivesItsCode() throws Exception {
        // Binding a socket and then closing it yields a port with nothing listening, so the
        // connection is refused, the -10 case.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int closedPort = socket.getLocalPort();
        socket.close();
        assertEquals(-10, request("http://127.0.0.1:" + closedPort + "/bwhb"));
        // The .invalid top-level domain is reserved and never resolves, so the lookup fails with
        // -30.
        assertEquals(-30, request("http://bwhb-backend.invalid/bwhb"));
        // Without a scheme the URL cannot be parsed, giving -40.
        assertEquals(-40, request("127.0.0.1/bwhb"));
        assertEquals(-1, request(base + "/drop"));
        assertEquals(404, request(base + "/missing"));
        // Re-initialising NoHttp with a 300 ms read timeout makes the one-second /slow handler
        // time out (-20). This step comes last because it changes the global config for any later
        // request.
        NoHttp.initialize(RuntimeEnvironment.getApplication(), new NoHttp.Config().setReadTimeout(300));
        assertEquals(-20, request(base + "/slow"));
    }
}
