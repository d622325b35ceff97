package com.galvono.code;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galvono.code.Http.ApiConfig;
import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Http.ResponseCallback;
import com.galvono.code.message.UserSession;
import com.galvono.stub.backend.StubBackend;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the flow tests: the stand-in backend in-process, and the main looper run until a condition. */
@RunWith(RobolectricTestRunner.class)
public abstract class FlowTestBase {
    protected static StubBackend backend;
    protected Application app;

    @Before
    public void startBackend() {
        if (backend == null) {
            backend = StubBackend.start(0, new File("stubs/backend-data.json"));
        }
        ApiConfig.baseUrl = backend.baseUrl();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, 50 ms of its clock a step, while real threads answer, until cond holds (10 s). */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        boolean reached;
        while (!(reached = cond.getAsBoolean()) && System.currentTimeMillis() < end) {
            idle(50);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not reached", reached);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sends a request through the app's ApiRequest and waits for its data (an error code fails). */
    protected static Map<String, Object> call(Consumer<ResponseCallback<String>> request) {
        List<Map<String, Object>> reply = new ArrayList<>();
        request.accept(new ResponseCallback<String>() {
            public void onDataReceived(Map<String, Object> data) {
                reply.add(data);
            }

            public void onErrorCode(int code) {
                throw new AssertionError("code " + code);
            }
        });
        waitFor(() -> !reply.isEmpty());
        return reply.get(0);
    }

    /** Registers a device with the backend as StartActivity does, and keeps the session. */
    protected static String register(String imei) {
        final String[] userId = new String[1];
        ApiRequest.regist("{\"imei\":\"" + imei + "\",\"deviceid\":\"" + imei + "\"}", new ResponseCallback<String>() {
            @Override
            public void onDataReceived(Map<String, Object> data) {
                userId[0] = (String) data.get("userid");
            }

            @Override
            public void onErrorCode(int code) {
                throw new AssertionError("regist failed: " + code);
            }
        });
        waitFor(() -> userId[0] != null);
        UserSession.getInstance().setUserId(userId[0]);
        UserSession.getInstance().setImei(imei);
        return userId[0];
    }
}
