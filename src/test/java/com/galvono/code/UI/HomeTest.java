/*
 * Drives the home screen through Robolectric against the backend inherited from FlowTestBase. It
 * checks what home shows after seeded tasks and an exchange, how its red-packet countdown ticks
 * and stops, and what the customer-service dialog launches. Tests that follow the session schedule
 * pin backend.clock with at() and restore the system clock in a finally block, so later tests see
 * real time. The red-packet and share tests also import text() and at().
 */
package com.galvono.code.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.galvono.bwhb.R;
import com.galvono.code.FlowTestBase;
import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Utils.JniHelps;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home and customer service. */
public class HomeTest extends FlowTestBase {

    /**
     * Reads a TextView's text by id. A view of another type fails with ClassCastException and a
     * missing id with NullPointerException, so a wrong id fails the test at once.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A fixed backend time; each test takes its own day so that red-packet sessions are not shared. */
    static Clock at(int day, int hour, int minute) {
        // The machine's zone is used both to build the instant and for the clock, so the backend
        // reads the given hour as local time in any zone.
        ZoneId zone = ZoneId.systemDefault();
        return Clock.fixed(LocalDate.of(2024, 5, day).atTime(hour, minute).atZone(zone).toInstant(), zone);
    }


    @Test
    public void homeShowsBalancesNoticeShareInviteRowSessionAndGuide() throws Exception {
        String user = register("860000000000401");
        backend.clock = at(3, 10, 15);
        try {
            call(r -> ApiRequest.compFastTask("kq1001", r));   // 0.5 yuan
            call(r -> ApiRequest.compFastTask("kq2001", r));   // 0.3
            backend.clock = at(4, 10, 15);   // the next day, 45 minutes before the 11 o'clock session
            call(r -> ApiRequest.compFastTask("kq1002", r));   // 0.5
            call(r -> ApiRequest.insertExchangeRecords("{\"userid\":\"" + user + "\",\"money\":\"1\",\"type\":1}", r));
            HomeActivity home = home(new Intent().putExtra("inews", 1)).get();
            // These figures follow from the tasks and the exchange above. The rewards 0.5 + 0.3 +
            // 0.5 make the total of 1.3, and only the 0.5 from the second day counts as today's.
            // The total less the exchanged 1 matches the 0.3 shown as profit.
            assertEquals("0.3", text(home, R.id.tv_Profit));
            assertEquals("今日收益0.5元", text(home, R.id.home_balance));
            assertEquals("总共收益1.3元", text(home, R.id.home_profit));
            assertEquals("每天7点、11点、18点、22点准时开抢红包，完成任务领现金！", text(home, R.id.home_carousel));
            assertEquals("红包分享", text(home, R.id.share_test));
            assertEquals("分享领取2元红包", text(home, R.id.share_text));
            assertEquals(View.VISIBLE, home.findViewById(R.id.home_item_red).getVisibility());
            assertEquals("11点场", text(home, R.id.home_red_prompt));
            // At 10:15 the session is 45 minutes away. After 30 simulated seconds, 44 minutes 30
            // seconds remain, and the two countdown fields read 00 and 44.
            idle(30000);
            assertEquals("00:44", text(home, R.id.home_time_branch) + ":" + text(home, R.id.home_time_second));

            View guide = home.findViewById(R.id.home_guide);
            assertEquals(View.VISIBLE, guide.getVisibility());
            // The first tap moves the guide to its second image and keeps it shown; the second tap
            // hides it.
            guide.performClick();
            assertEquals(R.mipmap.ic_guide_2, shadowOf(guide.getBackground()).getCreatedFromResId());
            assertEquals(View.VISIBLE, guide.getVisibility());
            guide.performClick();
            assertEquals(View.GONE, guide.getVisibility());
        } finally {
            backend.clock = Clock.systemDefaultZone();
        }
    }

    @Test
    public void aDestroyedHomeStopsItsCountdownAndTheNextHomeShowsIt() throws Exception {
        register("860000000000402");
        backend.clock = at(5, 10, 15);
        try {
            ActivityController<HomeActivity> first = home(new Intent());
            // The seconds-plus-milliseconds text is read after destroy. It must stay the same over
            // 3 simulated seconds, which shows the countdown was stopped rather than left running.
            first.pause().stop().destroy();
            String shown = text(first.get(), R.id.home_time_second) + text(first.get(), R.id.home_time_millisecond);
            idle(3000);
            assertEquals(shown, text(first.get(), R.id.home_time_second) + text(first.get(), R.id.home_time_millisecond));

            // A fresh home must start the countdown again. It waits for the session prompt to load
            // before idling, then shows the same 00:44 as in the first test.
            HomeActivity second = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
            waitFor(() -> "11点场".equals(text(second, R.id.home_red_prompt)));
            idle(30000);
            assertEquals("00:44", text(second, R.id.home_time_branch) + ":" + text(second, R.id.home_time_second));
        } finally {
            backend.clock = Clock.systemDefaultZone();
        }
    }

    @Test
    public void customerServiceDialsAfterThePermissionAndOpensQqChat() throws Exception {
        register("860000000001101");
        HomeActivity home = home(new Intent()).get();
        home.findViewById(R.id.home_qq).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.service_phone).performClick();
        // Dialing first starts a permission request that carries the permission names in
        // KEY_INPUT_PERMISSIONS. The call intent comes only after answer() grants it.
        Intent ask = next();
        assertEquals("android.permission.CALL_PHONE", ask.getStringArrayExtra("KEY_INPUT_PERMISSIONS")[0]);
        answer(ask, true);
        Intent call = next();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());

        home.findViewById(R.id.home_qq).performClick();
        // With no mobileqq package installed, the chat option only shows a toast. Once the shadow
        // package manager installs it, the same tap starts a VIEW intent whose uin comes from
        // JniHelps key 6, and the dialog closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.service_qq).performClick();
        assertEquals("请下载最新QQ客服端", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        home.findViewById(R.id.home_qq).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.service_qq).performClick();
        Intent chat = next();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + JniHelps.getInstance().getTypeKey(6) + "&mVersion=1",
                chat.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
