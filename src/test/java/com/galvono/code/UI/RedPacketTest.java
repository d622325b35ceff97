/*
 * Exercises the red-packet dialog on home and the receipt screen it leads to, with the backend
 * clock pinned so that a session window is open. open() taps an entry, fills the dialog's code
 * field and presses open. The tests then read the receipt intent, the toasts or the home figures.
 * One test routes the app through a local HTTP proxy built by tap(), which records each request's
 * sid into sids before forwarding the request to the backend. clockBack() resets the clock after
 * every test.
 */
package com.galvono.code.UI;

import static com.galvono.code.UI.HomeTest.at;
import static com.galvono.code.UI.HomeTest.text;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvono.bwhb.R;
import com.galvono.code.FlowTestBase;
import com.galvono.code.Http.ApiConfig;
import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Http.RequesParam;
import com.galvono.code.Utils.HomeCountdownManager;
import com.galvono.code.Weight.RedPacketDialog;
import com.galvono.stub.backend.StubBackend;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.time.Clock;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Grabbing a red packet, the invite-code red packet and the receipt screen. */
public class RedPacketTest extends FlowTestBase {
    /**
     * The proxy's server threads add to this list while the test thread polls it, which is why it
     * is a thread-safe list.
     */
    private final List<String> sids = new CopyOnWriteArrayList<>();

    @After
    public void clockBack() {
        backend.clock = Clock.systemDefaultZone();
    }

    /**
     * Expects the tap to leave a RedPacketDialog as the latest dialog. The session packet is
     * opened with an empty code and the invite packet with a code.
     */
    private RedPacketDialog open(HomeActivity home, int id, String code) {
        home.findViewById(id).performClick();
        RedPacketDialog dialog = (RedPacketDialog) ShadowDialog.getLatestDialog();
        dialog.getInputText().setText(code);
        dialog.getOpenImage().performClick();
        return dialog;
    }

    @Test
    public void grabInTheSessionWindowThenAgainWhenAllTaken() throws Exception {
        register("860000000000801");
        backend.clock = at(8, 11, 3);   // the 11 o'clock window is open
        ActivityController<HomeActivity> c = home(new Intent());
        HomeActivity home = c.get();
        open(home, R.id.home_start_red, "");
        Intent receipt = next();
        assertEquals(RedReceiveActivity.class.getName(), receipt.getComponent().getClassName());
        // The receipt carries the grabbed amount as a yuan string. Its value is random, so the
        // test accepts any amount from 0.1 to 1.0.
        double money = Double.parseDouble(receipt.getStringExtra("page_money"));
        assertTrue(money >= 0.1 && money <= 1.0);

        home.findViewById(R.id.home_start_red).performClick();   // grabbed: no longer open
        assertEquals("亲~还没到抢红包的时间噢！", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming home makes the countdown manager read the session again. The clock
        // is still inside the window, so it turns immediate. The next open reaches the backend,
        // which answers that the packet is taken: a toast appears, the dialog closes and no
        // receipt starts.
        c.pause().resume();
        waitFor(() -> HomeCountdownManager.getInstance().isImmediate());
        RedPacketDialog dialog = open(home, R.id.home_start_red, "");
        waitFor(() -> "红包已抢完!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void inviteCodeRedPacket() throws Exception {
        // This backend's homepage data offers an invite packet of 150 in fen, shown as 1.5 yuan
        // after dividing by 100.
        StubBackend invite = backendWith(data -> data.put("invitemoney", 150));
        ApiConfig.baseUrl = invite.baseUrl();
        try {
            register("860000000000901");
            String code = ((Map<?, ?>) call(ApiRequest::getHomePage).get("datas")).get("invitecode").toString();
            register("860000000000902");
            HomeActivity home = home(new Intent()).get();
            View row = home.findViewById(R.id.home_item_red);
            assertEquals(View.VISIBLE, row.getVisibility());

            // Clearing the toasts means the count below covers only this attempt.
            ShadowToast.reset();
            // A wrong code still shows the dialog with the amount. Two toasts follow, both with
            // the invalid-code text.
            RedPacketDialog dialog = open(home, R.id.home_item_red, "1");
            assertEquals("1.5", dialog.getMoneyText().getText().toString());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.page_red_content).getVisibility());
            waitFor(() -> !dialog.isShowing());
            assertEquals(2, ShadowToast.shownToastCount());   // the app's and the backend's
            assertEquals("邀请码有误!", ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowToast.showedToast("邀请码有误!"));

            // With the first user's real code, the receipt shows 1.5 with type 1. Home profit,
            // today's and total earnings all become 1.5, and the invite row is hidden.
            open(home, R.id.home_item_red, code);
            Intent receipt = next();
            assertEquals(RedReceiveActivity.class.getName(), receipt.getComponent().getClassName());
            assertEquals("1.5", receipt.getStringExtra("page_money"));
            assertEquals(1, receipt.getIntExtra("page_money_type", 0));
            assertEquals("1.5", text(home, R.id.tv_Profit));
            assertEquals("今日收益1.5元", text(home, R.id.home_balance));
            assertEquals("总共收益1.5元", text(home, R.id.home_profit));
            assertEquals(View.GONE, row.getVisibility());
        } finally {
            invite.stop();
        }
    }

    @Test
    public void receiptShowsTheReceiversOrTheOwnRowLoadsTheShareConfigAndCloses() throws Exception {
        register("860000000001001");
        backend.clock = at(10, 18, 2);
        // grabRedPacket answers in fen under the key monney. For example, 50 fen gives "0.5" as
        // the page_money extra and "0.50" after two-decimal formatting, the form the list row
        // uses.
        int fen = (Integer) call(ApiRequest::grabRedPacket).get("monney");
        String yuan = String.format("%.2f", fen / 100.0);
        RedReceiveActivity receipt = Robolectric.buildActivity(RedReceiveActivity.class,
                new Intent().putExtra("page_money", fen / 100.0 + "")).setup().get();
        // The title is loaded from the backend, so the test waits for it. It shows that the 18
        // o'clock session now has this one receiver.
        waitFor(() -> text(receipt, R.id.receive_money_title).startsWith("18点场已有1人领取红包，共"));
        assertEquals(fen / 100.0 + "", text(receipt, R.id.receive_my_money));
        assertEquals(yuan, row(receipt, 0, R.id.item_receive_money));

        // With type 1 the screen lists only the user's own row, built from the passed amount. An
        // amount of 1 gives 1元 in the title and 1.00 in the row.
        RedReceiveActivity own = Robolectric.buildActivity(RedReceiveActivity.class,
                new Intent().putExtra("page_money", "1").putExtra("page_money_type", 1)).setup().get();
        assertEquals("已领取一个红包，共1元", text(own, R.id.receive_money_title));
        assertEquals("我", row(own, 0, R.id.item_receive_name));
        assertEquals("1.00", row(own, 0, R.id.item_receive_money));

        // The extract button must request the share config. The proxy sees its sid in encrypted
        // form, and the wait matches it against RequesParam's encryption of the handler name.
        HttpServer tap = tap();
        own.extractButton.performClick();
        waitFor(() -> sids.contains(RequesParam.SHAREHANDLER_GETSHARECONFIG.DESencrypt("ShareHandler.getShareConfig")));
        idle(500);   // its answer is read
        tap.stop(0);
        own.findViewById(R.id.back).performClick();
        assertTrue(own.isFinishing());
    }

    private static String row(RedReceiveActivity a, int position, int id) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.receive_my_recycler);
        // Under Robolectric a RecyclerView gets no layout pass on its own, and without one
        // findViewHolderForAdapterPosition finds no holder. Measuring and laying out in a 1000 by
        // 2000 box binds the first rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Puts a recorder on the wire to the backend: the sids the app sends. */
    private HttpServer tap() throws Exception {
        String target = backend.baseUrl();
        // Port 0 lets the system pick a free port. The port is read back below to point
        // ApiConfig.baseUrl at the proxy.
        HttpServer tap = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        tap.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            // The request body is form-encoded. Each sid= pair is URL-decoded and recorded.
            for (String pair : new String(body, UTF_8).split("&")) {
                if (pair.startsWith("sid=")) sids.add(URLDecoder.decode(pair.substring(4), UTF_8));
            }
            // The same body is posted to the backend's base URL, whatever path was requested.
            // setDoOutput makes the request a POST.
            HttpURLConnection to = (HttpURLConnection) new URL(target).openConnection();
            to.setDoOutput(true);
            try (OutputStream out = to.getOutputStream()) {
                out.write(body);
            }
            byte[] reply = to.getInputStream().readAllBytes();
            // The backend's reply is passed back with status 200 and its exact length.
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        tap.start();
        ApiConfig.baseUrl = "http://localhost:" + tap.getAddress().getPort() + "/";
        return tap;
    }
}
