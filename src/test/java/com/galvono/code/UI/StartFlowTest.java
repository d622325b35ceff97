/*
 * Drives the app's launcher activity under Robolectric the way the system starts it. Each started
 * intent is followed through the permission screen and the splash screens until some other
 * activity opens or the splash finishes. Each test first sets up the device IMEI, the stored
 * session or the backend URL, then calls launch and checks the returned intent together with
 * UserSession's state. The splash field is shared: launch sets it to the last splash screen it
 * built, and the tests read it afterwards to see whether that screen finished.
 */
package com.galvono.code.UI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.galvono.code.FlowTestBase;
import com.galvono.code.Http.ApiConfig;
import com.galvono.code.message.UserSession;
import com.sun.net.httpserver.HttpServer;
import com.yanzhenjie.permission.PermissionActivity;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The launcher activity as Android starts it, through the permission requests to home. */
public class StartFlowTest extends FlowTestBase {
    /**
     * The device ID given to the telephony shadow in the first-launch test; the session must hold
     * exactly this value after registration.
     */
    private static final String IMEI = "864290031234567";
    /**
     * The last StartActivity or LoadingActivity that launch built; it is replaced on every splash
     * step.
     */
    private Activity splash;

    @Test
    public void firstLaunchRegistersAndOpensHome() {
        // A device with an IMEI and no stored user, so the splash has to register before it opens
        // home.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);

        Intent home = launch(true);

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The -1 defaults make a missing extra fail; inews is 1 here but 0 in
        // laterLaunchSkipsRegistration, so it separates a first launch from a later one.
        assertEquals(1, home.getIntExtra("inews", -1));
        assertEquals(100, home.getIntExtra("tmoney", -1));
        assertEquals(0, home.getIntExtra("tpoints", -1));
        assertEquals(0, home.getIntExtra("money", -1));
        assertTrue(splash.isFinishing());
        assertFalse(UserSession.getInstance().getUserId().isEmpty());
        assertEquals(IMEI, UserSession.getInstance().getImei());
        // The first money rule is compared with zero tolerance as the pair 0.5, 0.3; the
        // later-launch test expects the same pair.
        assertArrayEquals(new double[]{0.5, 0.3}, UserSession.getInstance().getMoneyRule(0), 0);
    }

    @Test
    public void registrationErrorClosesTheSplash() throws Exception {
        // The registration reply carries code 1 and a message, and the test expects the splash to
        // show that message as its toast.
        HttpServer server = replying("{\"code\":1,\"msg\":\"注册失败\"}");
        try {
            // Null means the splash finished without starting any activity other than a splash.
            assertNull(launch(true));
        } finally {
            // Stopped in finally so the port is released even when an assertion inside fails.
            server.stop(0);
        }
        assertEquals(StartActivity.class, splash.getClass());
        assertTrue(splash.isFinishing());
        assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
        // A failed registration leaves the user ID empty instead of setting one.
        assertEquals("", UserSession.getInstance().getUserId());
    }

    @Test
    public void ruleErrorOrNoNetworkClosesTheSplash() throws Exception {
        // A stored user and IMEI make the splash skip registration and go straight to the rule
        // request.
        UserSession.getInstance().setUserId("unknown-user");
        UserSession.getInstance().setImei("860000000000003");
        // Binding an ephemeral loopback port and then closing it gives a URL whose connections
        // fail.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        ApiConfig.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/bwhb";
        closed.close();
        assertNull(launch(true));
        assertTrue(splash.isFinishing());
        // A connection failure keeps the stored user, while the backend's error reply below clears
        // it.
        assertEquals("unknown-user", UserSession.getInstance().getUserId());

        ApiConfig.baseUrl = backend.baseUrl();   // it knows no such user: code -4
        assertNull(launch(true));
        assertTrue(splash.isFinishing());
        // After the backend's error code the session's user ID is emptied.
        assertEquals("", UserSession.getInstance().getUserId());
    }

    @Test
    public void laterLaunchSkipsRegistration() {
        // register returns the new user's ID, and the shadow device here has no IMEI, so the
        // stored IMEI can only come from this call.
        String userId = register("860000000000002");

        Intent home = launch(true);

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("inews", -1));
        // a registration (the device here has no IMEI) would have made a new user
        assertEquals(userId, UserSession.getInstance().getUserId());
        assertEquals("860000000000002", UserSession.getInstance().getImei());
        assertArrayEquals(new double[]{0.5, 0.3}, UserSession.getInstance().getMoneyRule(0), 0);
    }

    @Test
    public void refusedPermissionOpensWriteSettings() {
        // Denying the permission leads to the system write-settings screen for the app's own
        // package, not to a splash or home.
        Intent settings = launch(false);

        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:com.galvono.bwhb", settings.getDataString());
    }

    /**
     * Starts the launcher activity and each splash screen it starts, answering permission requests with
     * allow or deny; returns the first other activity started, or null when the splash closes without one.
     */
    private Intent launch(boolean allow) {
        // Starts from the manifest's launcher intent for the app's own package.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // An intent without a component, such as the settings action, gets an empty name and
            // falls to the else branch, which returns it.
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (name.equals(PermissionActivity.class.getName())) {
                answer(intent, allow);
            } else if (name.equals(LoadingActivity.class.getName()) || name.equals(StartActivity.class.getName())) {
                Class<? extends Activity> screen = name.equals(StartActivity.class.getName())
                        ? StartActivity.class : LoadingActivity.class;
                // Each splash runs through create, start and resume with its intent, and the field
                // keeps the newest one for the caller's checks.
                splash = Robolectric.buildActivity(screen, intent).setup().get();
            } else {
                return intent;
            }
            // A one-element array, because the lambda can only change the contents of an
            // effectively final variable.
            Intent[] next = new Intent[1];
            waitFor(() -> {
                // Drains the started activities, skipping the runtime-permission request intents,
                // and stops at the first other intent or when none remain.
                while (next[0] == null || "android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction())) {
                    next[0] = shadowOf(app).getNextStartedActivity();
                    if (next[0] == null) {
                        break;
                    }
                }
                // The wait ends when a next intent exists or the splash is finishing; in the
                // second case next stays null, so the loop ends and launch returns null.
                return next[0] != null || splash.isFinishing();
            });
            intent = next[0];
        }
        return null;
    }
}
