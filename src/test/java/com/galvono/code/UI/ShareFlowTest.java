/*
 * Follows the share task started from home. It covers the task dialog and its counters,
 * downloading the share plugin when it is missing, launching the plugin when it is present, and
 * the offer-wall and image-share variants a backend can switch on. For the return from the plugin,
 * a SharePluginService is registered with the shadow package manager and bound through its binder.
 * back() sets the plugin's state, delivers a new intent to home and waits until home has reported
 * the share and reset the state to -1. Six returns in the required mix complete the task and pay
 * its reward.
 */
package com.galvono.code.UI;

import static com.galvono.code.UI.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvono.bwhb.R;
import com.galvono.code.FlowTestBase;
import com.galvono.code.Http.ApiConfig;
import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Weight.DownloadDialog;
import com.galvono.code.Weight.ShareTaskDialog;
import com.galvono.ipc.PluginInterface;
import com.galvono.lib.base.BaseActivity;
import com.galvono.lib.util.SpUtils;
import com.galvono.stub.backend.StubBackend;
import com.galvono.stub.plugin.SharePluginService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The share task from home, and back from the share plugin. */
public class ShareFlowTest extends FlowTestBase {
    /**
     * The share plugin's package. It prefixes the plugin's launch action and is the package the
     * return-trip service is registered under.
     */
    private static final String PLUGIN = "com.galvono.qkhb.sharekeyplugin";
    /**
     * Set only in the return-trip test, once the plugin service is bound.
     */
    private PluginInterface plugin;

    private static String said(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private Dialog shareDialog(HomeActivity home) {
        Dialog before = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.share_relat).performClick();
        // Waits for a new ShareTaskDialog specifically, because the entry loads its data first and
        // other dialogs may appear in between.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof ShareTaskDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void shareEntryShowsTheCountsThenDownloadsOrLaunchesThePlugin() throws Exception {
        String user = register("860000000001601");
        HomeActivity home = home(new Intent()).get();
        Dialog tasks = shareDialog(home);
        // The default task pays 2 yuan for 3 friend, 2 group and 1 moments shares, and all its
        // counters start at zero.
        assertEquals("2 元", said(tasks, R.id.dialog_task_money));
        assertEquals("需要分享3位好友 2次微信群 1次朋友圈", said(tasks, R.id.dialog_task_title));
        assertEquals("(0/3)", said(tasks, R.id.share_weixin_number));
        assertEquals("(0/1)", said(tasks, R.id.share_pyq_number));
        assertEquals("(0/2)", said(tasks, R.id.share_qun_number));

        tasks.findViewById(R.id.share_weixin).performClick();   // no plugin yet: download it, then install
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadDialog);
        // After the download, an install intent for the saved apk starts and the progress dialog
        // closes.
        Intent install = next();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("sharekeyplugin.apk", install.getData().getLastPathSegment());
        assertTrue(new File(install.getData().getPath()).length() > 0);
        assertFalse(download.isShowing());

        PackageInfo installed = new PackageInfo();
        installed.packageName = PLUGIN;
        shadowOf(app.getPackageManager()).installPackage(installed);
        // With the plugin installed, the moments option launches the plugin instead. It passes
        // type 1, the user, a key and the home class to return to.
        shareDialog(home).findViewById(R.id.share_pyq).performClick();
        Intent launch = next();
        assertEquals(PLUGIN + ".share_action", launch.getAction());
        assertEquals(PLUGIN, launch.getPackage());
        Bundle extras = launch.getBundleExtra("sharedata");
        assertEquals(1, extras.getInt("type"));
        assertEquals(user, extras.getString("userid"));
        assertEquals("wx0000000000000001", extras.getString("weixinkey"));
        assertEquals("com.galvono.code.UI.HomeActivity", extras.getString("appcallback"));
    }

    @Test
    public void qstatus1OpensTheOfferWallAndTheDialogCanAskToWaitOrShareAnImage() throws Exception {
        // qstatus 1 in the homepage data turns the entry into the offer wall. The labels change, a
        // log line names the user, and no share dialog appears even after a second.
        StubBackend offers = backendWith(data -> data.put("qstatus", 1));
        try {
            ApiConfig.baseUrl = offers.baseUrl();
            String user = register("860000000001602");
            HomeActivity home = home(new Intent()).get();
            assertEquals("红包联盟", text(home, R.id.share_test));
            assertEquals("获取额外红包奖励", text(home, R.id.share_text));
            home.findViewById(R.id.share_relat).performClick();
            assertTrue(ShadowLog.getLogsForTag("OffersManager").get(0).msg.endsWith("for user " + user));
            idle(1000);
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            offers.stop();
        }

        // Here qstatus 1 and fsharetime 5 sit in the share section. The task title is hidden,
        // friend shares are refused with a five-minute wait, and moments downloads the image and
        // shares it with the fixed text.
        StubBackend images = backendWith(data -> data.getJSONObject("share").fluentPut("qstatus", 1).put("fsharetime", 5));
        try {
            ApiConfig.baseUrl = images.baseUrl();
            register("860000000001603");
            Dialog dialog = shareDialog(home(new Intent()).get());
            assertEquals(View.GONE, dialog.findViewById(R.id.dialog_task_title).getVisibility());
            dialog.findViewById(R.id.share_weixin).performClick();
            assertEquals("分享好友太频繁了,请过5分钟在来", ShadowToast.getTextOfLatestToast());
            dialog.findViewById(R.id.share_pyq).performClick();   // the image is downloaded first
            Intent share = next();
            assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"), share.getComponent());
            assertEquals("我在抢红包领现金，快来一起抢！", share.getStringExtra(Intent.EXTRA_TEXT));
            File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
            assertEquals(Files.size(Paths.get("stubs/files/icon.png")), image.length());
        } finally {
            images.stop();
        }
    }

    @Test
    public void backFromThePluginReportsEachShareAndTheRewardReloadsHome() throws Exception {
        register("860000000001701");
        Field count = BaseActivity.class.getDeclaredField("activity_count");
        count.setAccessible(true);
        count.setInt(null, 0);   // activities of other tests may still count as started
        ActivityController<HomeActivity> c = home(new Intent());   // the plugin is not installed yet
        HomeActivity home = c.get();
        ComponentName service = new ComponentName(PLUGIN, SharePluginService.class.getName());
        // Registers the plugin service and its intent filter so that an intent with that action
        // resolves to it. The service's binder is then handed to bindService calls for that
        // component.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.galvono.bwhb.servece"));
        IBinder binder = Robolectric.setupService(SharePluginService.class).onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(service, binder);
        // Through plugin the test sets and reads the state that home reports.
        plugin = PluginInterface.Stub.asInterface(binder);

        back(c, 0);   // the first return from the plugin installed since: home binds its service
        // After the first return, the backend counts one friend share.
        assertEquals(1, ((JSONObject) call(r -> ApiRequest.getNShareToolConfig(PLUGIN, r)).get("datas")).getIntValue("fshare"));
        plugin.setState(0);   // a friend share in the plugin; the user comes back without a callback
        c.pause().stop();
        // Coming back through restart, with no isext at all, still reports the pending friend
        // share. The wait passes once the state is -1.
        c.restart().resume();
        waitFor(() -> "-1".equals(state()));
        back(c, 0);
        // There are 3 friend shares so far, and this return adds the one moments share.
        back(c, 1);
        home.setShareTypeFlag(1);   // as the dialog's group button does: type 0 counts as a group share
        back(c, 0);
        // These two returns count as group shares and complete the 3 + 1 + 2 mix. Home therefore
        // shows the completion dialog with the 2.0 yuan reward.
        back(c, 0);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("完成分享任务", said(done, R.id.task_info));
        assertEquals("2.0元", said(done, R.id.task_money));
        // Confirming claims the reward, and home's profit becomes 2.0.
        done.findViewById(R.id.task_determine).performClick();
        waitFor(() -> "2.0".equals(text(home, R.id.tv_Profit)));

        // With the task done, tapping the share entry again only shows the task-done toast.
        home.findViewById(R.id.share_relat).performClick();
        waitFor(() -> "今天任务已完成,请明天在来".equals(ShadowToast.getTextOfLatestToast()));

        SpUtils.put(app, "pluginpkg", PLUGIN);
        c.newIntent(new Intent().putExtra("isext", -22));   // the plugin was updated
        // An isext of -22 must clear the stored plugin package.
        waitFor(() -> "".equals(SpUtils.get(app, "pluginpkg", "")));
    }

    /** The plugin sets its state, sends the user back with isext, and the app reports and resets it. */
    private void back(ActivityController<HomeActivity> c, int type) throws RemoteException {
        // The state is set before the intent is sent so home has a share to report. The wait then
        // blocks until home resets the state.
        plugin.setState(type);
        c.newIntent(new Intent().putExtra("isext", type));
        waitFor(() -> "-1".equals(state()));
    }

    private String state() {
        // getInfo throws a checked RemoteException, which a waitFor lambda cannot throw. It is
        // rethrown as an AssertionError, so a broken binder fails the test.
        try {
            return plugin.getInfo();
        } catch (RemoteException e) {
            throw new AssertionError(e);
        }
    }
}
