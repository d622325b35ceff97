/*
 * Robolectric tests of HomeActivity against the shared StubBackend. Each test opens home through
 * openHome, which registers a new device, resets BaseActivity's counters and waits for the
 * homepage carousel. The tests then drive the activity through its lifecycle, a broadcast or back
 * presses, and check dialogs, started intents, toasts and the snackbar.
 */
package com.galvono.code.UI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvono.bwhb.R;
import com.galvono.code.FlowTestBase;
import com.galvono.code.Http.ApiConfig;
import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Http.ResponseCallback;
import com.galvono.code.Weight.DownloadDialog;
import com.galvono.lib.base.BaseActivity;
import com.galvono.stub.backend.StubBackend;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What home does on return to the foreground, on load, on back and without network. */
public class HomeForegroundTest extends FlowTestBase {
    /**
     * The controller of the home opened by openHome, used to pause, stop, start and resume it.
     */
    private ActivityController<HomeActivity> controller;

    @Test
    @Config(qualifiers = "w360dp-h760dp")   // a phone tall enough to show the task list under home's header
    public void finishedTasksShowOneDialogEachThenTheListReloads() {
        HomeActivity home = openHome();
        // The sample data lists 记事本 among the tasks, so its presence shows the list has loaded.
        waitFor(() -> texts(home.findViewById(R.id.mRecyclerView)).contains("记事本"));

        controller.pause().stop();   // the user runs the advertised apps; the app reports them
        // Reported while home is stopped, so the dialogs are expected only after it resumes.
        report("kq1001");
        report("kq1002");
        controller.start().resume();

        List<Dialog> notices = new ArrayList<>();
        waitFor(() -> {
            // getShownDialogs keeps every dialog shown so far, so each check recounts only those
            // still showing that have a task_money view.
            notices.clear();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.task_money) != null) {
                    notices.add(dialog);
                }
            }
            return notices.size() == 2;
        });
        // Names are in the order the ads were reported, and notices is in the order the dialogs
        // were shown.
        String[] names = {"记事本", "天气通"};
        for (Dialog dialog : notices) {
            assertEquals("+0.5元", ((TextView) dialog.findViewById(R.id.task_money)).getText().toString());
            assertEquals("完成" + names[notices.indexOf(dialog)] + "任务", ((TextView) dialog.findViewById(R.id.task_info)).getText().toString());
            // Confirms each notice as the user would.
            dialog.findViewById(R.id.task_determine).performClick();
        }
        waitFor(() -> {
            List<String> tasks = texts(home.findViewById(R.id.mRecyclerView));
            // After the reload the list shows 阅读器 and no longer lists the two finished tasks.
            return tasks.contains("阅读器") && !tasks.contains("记事本") && !tasks.contains("天气通");
        });
    }

    @Test
    public void newerVersionDownloadsAndOpensTheInstaller() throws Exception {
        // The copy's client version is raised to 12, which makes home download and open the APK
        // from the sample files.
        StubBackend newer = backendWith(data -> data.getJSONObject("client").put("version", 12));
        // backendWith does not switch the app over, so the URL is set here, and the @Before method
        // resets it for the next test.
        ApiConfig.baseUrl = newer.baseUrl();
        try {
            openHome();
            Intent started = next();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals("application/vnd.android.package-archive", started.getType());
            File apk = new File(started.getData().getPath());
            assertEquals("bwhb-11.apk", apk.getName());
            // The downloaded file must equal the sample APK byte for byte.
            assertArrayEquals(Files.readAllBytes(new File("stubs/files/bwhb-11.apk").toPath()), Files.readAllBytes(apk.toPath()));
            assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadDialog);
            // A DownloadDialog was shown and is dismissed by the time the installer starts.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            newer.stop();
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void backTwiceLeavesTheApp() {
        HomeActivity home = openHome();

        // The first back press only warns and keeps the activity.
        home.onBackPressed();
        assertEquals("再点一次退出程序！！！", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        SecurityManager before = System.getSecurityManager();
        // This manager allows everything except System.exit, which it turns into a
        // SecurityException carrying the status, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onBackPressed();
            fail("the app did not exit");
        } catch (SecurityException e) {
            // The second back press exits the process with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // The activity was finished before the exit call.
        assertTrue(home.isFinishing());
    }

    @Test
    public void noNetworkShowsTheSnackbarWithSettings() {
        HomeActivity home = openHome();
        // Removes the active network; the broadcast below makes the app check connectivity again.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Gives the receiver and the snackbar time to run on the looper.
        idle(500);

        // The snackbar sits in the activity's window, so its views are found from the decor view.
        View bar = home.getWindow().getDecorView();
        assertEquals("请检查网络", ((TextView) bar.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        TextView action = bar.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("确定", action.getText().toString());
        action.performClick();
        // The action button opens the wireless settings screen.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    /** Home as StartActivity opens it for a registered user, once its homepage has loaded. */
    private HomeActivity openHome() {
        // "86" plus nanoTime gives every call a new device, so nothing from an earlier
        // registration is reused.
        register("86" + System.nanoTime());
        try {   // BaseActivity counts started activities across tests: start as a fresh process does
            for (String name : new String[]{"activity_count", "firstActivity"}) {
                Field field = BaseActivity.class.getDeclaredField(name);
                field.setAccessible(true);
                // firstActivity is set to true and activity_count to 0.
                field.set(null, name.equals("firstActivity") ? true : 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        controller = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        HomeActivity home = controller.get();
        // A carousel text starting with 每天7点 marks the homepage as loaded from the sample data.
        waitFor(() -> ((TextView) home.findViewById(R.id.home_carousel)).getText().toString().startsWith("每天7点"));
        return home;
    }

    /** Reports a finished backend task as the app does. */
    private static void report(String adid) {
        // A flag array is used, since the callback can't assign a local.
        boolean[] done = new boolean[1];
        ApiRequest.compFastTask(adid, new ResponseCallback<String>() {
            @Override
            public void onDataReceived(Map<String, Object> data) {
                done[0] = true;
            }

            @Override
            public void onErrorCode(int code) {
                throw new AssertionError("compFastTask: " + code);
            }
        });
        // Waits for the backend to confirm before the next report, which keeps the reports in
        // order.
        waitFor(() -> done[0]);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Walks the tree depth-first, parent before children, so texts come in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
