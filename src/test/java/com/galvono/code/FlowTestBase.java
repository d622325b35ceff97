/*
 * Base class for Robolectric tests that drive the app against a StubBackend over real HTTP. One
 * backend on the sample data serves the whole JVM, and before each test ApiConfig.baseUrl is
 * pointed back at it, undoing tests that switched to a backendWith copy or a replying server.
 * Replies arrive on real threads while the main looper is paused, so waitFor alternates advancing
 * the looper with short sleeps until a condition holds. home, next, call and register all rely on
 * waitFor.
 */
package com.galvono.code;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvono.bwhb.R;
import com.galvono.code.Http.ApiConfig;
import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Http.ResponseCallback;
import com.galvono.code.UI.HomeActivity;
import com.galvono.code.Utils.HomeCountdownManager;
import com.galvono.code.message.UserSession;
import com.galvono.stub.backend.StubBackend;
import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.permission.PermissionActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Base of the flow tests: the stand-in backend in-process, and the main looper run until a condition. */
@RunWith(RobolectricTestRunner.class)
public abstract class FlowTestBase {
    /**
     * Static, so it is started once and then reused by every test and subclass in the JVM.
     */
    protected static StubBackend backend;
    protected Application app;

    @Before
    public void startBackend() {
        if (backend == null) {
            backend = StubBackend.start(0, new File("stubs/backend-data.json"));
        }
        // Reset for every test, because backendWith users and replying repoint it.
        ApiConfig.baseUrl = backend.baseUrl();
        app = RuntimeEnvironment.getApplication();
    }

    /** A backend of its own on a copy of the sample data file that edit changes (the caller stops it). */
    protected static StubBackend backendWith(Consumer<JSONObject> edit) throws IOException {
        // Paths are relative to the working directory, the same as for the shared backend's data
        // file.
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/backend-data.json")), UTF_8));
        edit.accept(data);
        Path dir = Files.createTempDirectory("backend");
        // The copy's directory links "files" back to the sample files, so the new backend serves
        // the same downloads.
        Files.createSymbolicLink(dir.resolve("files"), Paths.get("stubs/files").toAbsolutePath());
        // The new backend is not made the app's backend here; the caller sets ApiConfig.baseUrl.
        return StubBackend.start(0, Files.write(dir.resolve("data.json"), data.toJSONString().getBytes(UTF_8)).toFile());
    }

    /** A server that answers every request with this reply, now the app's backend (the caller stops it). */
    protected static HttpServer replying(String json) throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The "/" context matches every path, so every request under /bwhb gets the same 200 reply
        // with that body.
        server.createContext("/", ex -> {
            byte[] body = json.getBytes(UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        ApiConfig.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/bwhb";
        return server;
    }

    /** Opens home as StartActivity does and waits for its homepage to load. */
    protected static ActivityController<HomeActivity> home(Intent intent) throws Exception {
        // The field is private, hence setAccessible, and null is the target because it is static.
        Field f = HomeCountdownManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);  // its mode and timer would carry over from another test
        // setup() runs create, start and resume, and makes the activity visible before the wait.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        waitFor(() -> ((TextView) home.get().findViewById(R.id.home_carousel)).getText().length() > 0);
        return home;
    }

    /** The next activity the app starts (waitFor asks twice, so only peek inside it). */
    protected static Intent next() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so a later next() returns the activity
        // started after it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Answers AndPermission's request (the started PermissionActivity) as the user does: allow or deny all. */
    protected void answer(Intent ask, boolean allow) {
        // The request intent starts PermissionActivity, which then receives the answer below.
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // The key under which the intent carries the requested permissions.
        String[] permissions = ask.getStringArrayExtra("KEY_INPUT_PERMISSIONS");
        int[] results = new int[permissions.length];
        Arrays.fill(results, allow ? PERMISSION_GRANTED : PERMISSION_DENIED);
        if (allow) {
            // Granted on the shadow application before the callback, so checks the app makes in
            // response already see them.
            shadowOf(app).grantPermissions(permissions);
        }
        // Request code 1 is passed, with one result per permission.
        asking.onRequestPermissionsResult(1, permissions, results);
    }

    /** Runs the main looper, 50 ms of its clock a step, while real threads answer, until cond holds (10 s). */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        boolean reached;
        // The condition is checked before any idling, so one that already holds returns at once.
        // The deadline is wall-clock time, not looper time.
        while (!(reached = cond.getAsBoolean()) && System.currentTimeMillis() < end) {
            idle(50);
            try {
                // The short real sleep gives the HTTP threads time to hand their results to the
                // looper.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // reached comes from the final check, which is made even once the deadline has passed, so
        // a condition met during the last step still passes.
        assertTrue("condition not reached", reached);
    }

    protected static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sends a request through the app's ApiRequest and waits for its data (an error code fails). */
    protected static Map<String, Object> call(Consumer<ResponseCallback<String>> request) {
        // A list is used because the anonymous callback can only touch effectively final locals.
        List<Map<String, Object>> reply = new ArrayList<>();
        request.accept(new ResponseCallback<String>() {
            public void onDataReceived(Map<String, Object> data) {
                reply.add(data);
            }

            public void onErrorCode(int code) {
                // An error code fails the test with an AssertionError.
                throw new AssertionError("code " + code);
            }
        });
        waitFor(() -> !reply.isEmpty());
        // Only the first reply is returned.
        return reply.get(0);
    }

    /** Registers a device with the backend as StartActivity does, and keeps the session. */
    protected static String register(String imei) {
        final String[] userId = new String[1];
        // The IMEI goes in as both imei and deviceid, concatenated into the JSON text, so it must
        // not contain quotes.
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
        // The session is set only after the reply has produced an id; if none arrives, waitFor
        // fails first.
        UserSession.getInstance().setUserId(userId[0]);
        UserSession.getInstance().setImei(imei);
        return userId[0];
    }
}
