/*
 * Checks two screens fed by the backend. The task records list shows either page zero of completed
 * tasks or an empty view. The apprentice screen takes its figures from the master's homepage data,
 * and its share sheet hands fixed text and a QR image to chat apps or the clipboard. Each test
 * registers a user whose phone number is built from System.nanoTime(), so no records or
 * apprentices from other tests are present.
 */
package com.galvono.code.UI;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvono.bwhb.R;
import com.galvono.code.FlowTestBase;
import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Model.ApprenticeModel;
import com.galvono.code.message.UserSession;
import com.galvono.lib.util.FileUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The task records screen; the apprentice screen and its share sheet. */
public class RecordsTest extends FlowTestBase {
    /**
     * The text every share option must carry, which the copy option also puts on the clipboard.
     */
    private static final String CONTENT = "我在抢红包领现金，快来一起抢！";


    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Checks one share intent: a SEND action aimed at the given package and activity, written as
     * ComponentName.flattenToString() writes it, with CONTENT as its text.
     */
    private static void assertShare(Intent share, String app, String screen) {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app + "/" + screen, share.getComponent().flattenToString());
        assertEquals(CONTENT, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void taskRecordsShowPageZeroOrTheEmptyView() {
        register("86" + System.nanoTime());
        // With a new user the list stays hidden and only the empty view appears.
        RedRecordActivity empty = Robolectric.buildActivity(RedRecordActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.null_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.record_my_recycler).getVisibility());

        call(cb -> ApiRequest.compFastTask("kq1001", cb));
        // One completed task makes page zero a single row. A new screen is built because the first
        // one has already loaded the empty result.
        RedRecordActivity screen = Robolectric.buildActivity(RedRecordActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.record_my_recycler);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.null_data).getVisibility());
        assertEquals("记事本", text(list.getChildAt(0), R.id.item_record_name));
        assertEquals("+0.5", text(list.getChildAt(0), R.id.item_record_money));
    }

    @Test
    public void apprenticeFiguresAndTheShareSheet() throws Exception {
        register("86" + System.nanoTime());
        String master = UserSession.getInstance().getUserId();
        // The master's invite code is read before register() makes the apprentice the session
        // user.
        int code = ((JSONObject) call(ApiRequest::getHomePage).get("datas")).getIntValue("invitecode");
        String apprentice = register("86" + System.nanoTime());
        call(cb -> ApiRequest.setUserInviteCode("{\"userid\":\"" + apprentice + "\",\"inviteid\":\"" + code + "\"}", cb));
        // The session switches back to the master, whose homepage now counts the one apprentice
        // that used the code: 1 apprentice, 1 activated and 0 in invitation.
        UserSession.getInstance().setUserId(master);
        // what home hands on: its homepage's "datas"
        ApprenticeModel figures = JSON.parseObject(((JSONObject) call(ApiRequest::getHomePage).get("datas")).toJSONString(), ApprenticeModel.class);
        Activity screen = Robolectric.buildActivity(FamilyExtensionActivity.class,
                new Intent(app, FamilyExtensionActivity.class).putExtra("apprenticeModel", figures)).setup().get();
        View root = screen.getWindow().getDecorView();
        assertEquals("" + code, text(root, R.id.family_id));
        assertEquals("1", text(root, R.id.shou_number));
        assertEquals("1", text(root, R.id.shou_number_activation));
        assertEquals("0", text(root, R.id.shou_number_invitation));

        share(screen, R.id.share_dialog_qq);
        assertShare(next(), "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        share(screen, R.id.share_dialog_pengyou);
        Intent moments = next();
        assertShare(moments, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        // The moments option must also save the QR image under FileUtils.getRootPath() and attach
        // it. The bytes are compared as ISO-8859-1 strings, which map each byte to one char, so
        // any differing byte fails the assert.
        File image = new File(FileUtils.getRootPath(), "qrcode.png");
        assertEquals(Uri.fromFile(image), moments.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(new String(Files.readAllBytes(Paths.get("stubs/files/qrcode.png")), "ISO-8859-1"),
                new String(Files.readAllBytes(image.toPath()), "ISO-8859-1"));
        share(screen, R.id.share_dialog_wx);
        assertShare(next(), "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        share(screen, R.id.share_dialog_copy);
        assertEquals(CONTENT, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    /** Taps "share", waits for the sheet the backend's share config opens, and picks an option. */
    private static void share(Activity screen, int option) {
        // The dialog shown before the tap is remembered so the wait cannot match a sheet opened by
        // an earlier call.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.family_start_share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }
}
