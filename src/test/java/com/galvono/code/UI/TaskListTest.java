/*
 * Opens HomeActivity for freshly registered users against stub backends and checks the task list
 * it builds from backend tasks, installed packages and offer-wall tasks. It then drives the task
 * dialog through download, install, open and the backend's task records. The stubs.offers system
 * property supplies the offer data; it is cleared after every test, and the money rules are set
 * before every test. The quick backend is built once and shared. home sets list, and rows and
 * start read only its laid-out children, which the tall screen qualifier keeps in view.
 */
package com.galvono.code.UI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvono.bwhb.R;
import com.galvono.code.Base.BwhbAppliction;
import com.galvono.code.FlowTestBase;
import com.galvono.code.Http.ApiConfig;
import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Http.ResponseCallback;
import com.galvono.code.message.UserSession;
import com.galvono.lib.util.FileUtils;
import com.galvono.lib.util.SpUtils;
import com.galvono.stub.backend.StubBackend;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The home task list, a backend ("kq") task and the offer-wall SDK tasks. */
@Config(qualifiers = "h1600dp")
public class TaskListTest extends FlowTestBase {
    /** The sample catalogue with 1 s run times and no depth tasks. */
    private static StubBackend quick;
    /**
     * Set by home; rows and start walk its laid-out children, not the adapter's items.
     */
    private RecyclerView list;

    /** The backend's money rules, as StartActivity keeps them. */
    @Before
    public void rules() {
        // Two tiers of rules: from 0 total points, exp tasks pay 0.5 and sign tasks 0.3; from 2000
        // points they pay 0.8 and 0.5. The first test opens home with 2000 points and expects
        // exactly those prices.
        UserSession.getInstance().setMoneyRule("[{\"tpoints\":0,\"exp\":0.5,\"sign\":0.3},{\"tpoints\":2000,\"exp\":0.8,\"sign\":0.5}]");
    }

    @After
    public void noOffers() {
        // Cleared so that only a test which sets the property itself sees offer-wall tasks.
        System.clearProperty("stubs.offers");
    }

    private void useQuickBackend() throws Exception {
        // Static and built lazily, so the first test that needs it creates it and later tests
        // reuse it.
        if (quick == null) {
            quick = backendWith(data -> {
                for (Object task : data.getJSONArray("fasttasks")) ((JSONObject) task).put("needsec", "1");
                data.put("exttasks", new JSONArray());
            });
        }
        // baseUrl is a static field, so it must be pointed at this backend before home is opened.
        ApiConfig.baseUrl = quick.baseUrl();
    }

    private static void installed(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Adds the package to the application's package list; the tests that call this expect that
        // package's backend task to be missing from the rows.
        BwhbAppliction.getInstance().list.add(info);
    }

    /** Opens home for a new user with the given total points, as StartActivity does, and waits for n tasks. */
    private HomeActivity home(int tpoints, int n) {
        // A nanoTime-based IMEI registers a distinct user on every call, so task records never
        // carry over between tests.
        register("86" + System.nanoTime());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("tpoints", tpoints)).setup().get();
        list = (RecyclerView) home.findViewById(R.id.mRecyclerView);
        // Polls the adapter because rows load asynchronously; an n of 0 passes at once.
        waitFor(() -> list.getAdapter().getItemCount() >= n);
        idle(3100);
        return home;
    }

    /** The rows as shown: title, price and "*" for the depth label. */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row reads as title, space and price, then "*|" when the depth label is visible
            // and "|" otherwise, for example "Dianle Sign 0.5*|".
            rows.append(text(row, R.id.item_home_title)).append(' ').append(text(row, R.id.item_home_price))
                    .append(row.findViewById(R.id.item_home_label).getVisibility() == View.VISIBLE ? "*|" : "|");
        }
        return rows.toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the row with the title, then the task dialog's button; returns the dialog. */
    private Dialog start(String title, String button) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks every row whose title matches, not only the first.
            if (text(list.getChildAt(i), R.id.item_home_title).equals(title)) list.getChildAt(i).performClick();
        }
        // The click opens the task dialog, whose title and button text are checked before its
        // progress area is tapped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, text(dialog.getWindow().getDecorView(), R.id.dialog_time_title));
        assertEquals(button, text(dialog.getWindow().getDecorView(), R.id.submit_progress));
        dialog.findViewById(R.id.Fl_click_progress).performClick();
        return dialog;
    }

    private static void assertProgressShown(Dialog dialog) {
        // Waits for the progress text, then expects a full bar and a dialog that is no longer
        // showing.
        waitFor(() -> "正在下载...".equals(text(dialog.getWindow().getDecorView(), R.id.tv_progress)));
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.transverseProgress)).getProgress());
        assertFalse(dialog.isShowing());
    }

    /** The user's task records (names and rewards) as the backend keeps them. */
    private static String taskRecords() {
        String[] records = new String[1];
        // Requests page 0 of the user's records; an error code is stored as text, so the wait
        // below also ends on failure.
        ApiRequest.getTaskRecord(0, new ResponseCallback<String>() {
            @Override
            public void onDataReceived(Map<String, Object> data) {
                // The datas value becomes one string, so callers search it with contains.
                records[0] = String.valueOf(data.get("datas"));
            }

            @Override
            public void onErrorCode(int code) {
                records[0] = "error " + code;
            }
        });
        waitFor(() -> records[0] != null);
        return records[0];
    }

    @Test
    public void oneListOfBackendAndSdkTasksWithAtMostThreeDepthTasksLast() {
        System.setProperty("stubs.offers", "stubs/offers.json");
        installed("com.sample.weather");
        home(2000, 7);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The weather task is absent because its package was marked installed above.
        assertEquals("Dianle App 0.8|Youmi App 0.8|Dow App 0.8|记事本 0.8|Dianle Sign 0.5*|Youmi Depth 0.5*|Youmi Depth 0.5*|", rows());
        // a row for each of its extra tasks of status 1, the one of status 0 dropped
        assertEquals("Open on day 2", text(list.getChildAt(5), R.id.item_home_content));
        assertEquals("Open on day 3", text(list.getChildAt(6), R.id.item_home_content));
    }

    @Test
    public void noTasksShowsTheEmptyView() throws Exception {
        useQuickBackend();
        installed("com.sample.notebook");
        installed("com.sample.weather");
        HomeActivity home = home(0, 0);
        // The empty view appears only after loading, so the test waits for it instead of reading
        // it at once.
        waitFor(() -> home.findViewById(R.id.null_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void kqTaskIsDownloadedInstalledOrOpenedAndReportedAfterItsRunTime() throws Exception {
        useQuickBackend();
        // No offers are set, so the two rows are the notebook and weather backend tasks.
        home(0, 2);
        Dialog dialog = start("记事本", "立即体验");
        // The next started intent must be the installer's view of the downloaded file.
        Intent installer = next();
        File apk = new File(FileUtils.getRootPath(), "apkDownload/notebook.apk");
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The saved APK must match the stub's file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/notebook.apk")), Files.readAllBytes(apk.toPath()));
        assertProgressShown(dialog);

        // the receiver the manifest declares (Robolectric registers it without its "package" data scheme)
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.sample.notebook"));
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            // Calls onReceive directly on each receiver whose filter has the package-added action,
            // passing the notebook's package URI.
            if (receiver.intentFilter.hasAction(added.getAction())) receiver.broadcastReceiver.onReceive(app, added);
        }
        // The report after install arrives asynchronously, so the records are polled until the
        // notebook appears.
        waitFor(() -> taskRecords().contains("记事本"));
        waitFor(() -> "".equals(SpUtils.get(app, "adid", "")));   // the app has taken the report's answer

        ComponentName weather = new ComponentName("com.sample.weather", "com.sample.weather.Main");
        // Registers a launcher activity for the weather package, so opening the task can resolve
        // that package's launch intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weather);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weather, launcher);
        start("天气通", "打开");
        assertEquals(weather, next().getComponent());
        // Right after opening there is no weather record yet; it appears only after the one-second
        // run time the quick backend sets.
        assertFalse(taskRecords().contains("天气通"));
        waitFor(() -> taskRecords().contains("天气通"));
        // The reward is searched in the whole records text, so any record paying 50 satisfies it.
        assertTrue(taskRecords().contains("\"reward\":50"));
    }

    @Test
    public void sdkTaskGoesToItsSdkAndItsProgressReachesTheDialog() throws Exception {
        System.setProperty("stubs.offers", "stubs/offers.json");
        useQuickBackend();
        home(0, 8);
        for (String task : new String[]{"Dianle App", "Youmi App", "Dow App"}) {
            // Each SDK task's dialog must reach the same finished progress state as a backend
            // download.
            assertProgressShown(start(task, "立即体验"));
        }
    }
}
