/*
 * Exercises PayChannelActivity's withdraw form and PresentRecordActivity's record list against a
 * stub backend whose rule pays 300, and every test registers a new user first. Tests earn a
 * balance by completing the kq1001 fast task through call, build the activity with a balance
 * extra, and fill the form with fill. They then read both the screen and the backend's exchange
 * records through exchanges. The rich backend is static and built once, and ApiConfig.baseUrl is
 * pointed at it before every test.
 */
package com.galvono.code.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvono.bwhb.R;
import com.galvono.code.FlowTestBase;
import com.galvono.code.Http.ApiConfig;
import com.galvono.code.Http.ApiRequest;
import com.galvono.stub.backend.StubBackend;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Withdrawing (PayChannelActivity) and the withdrawal records, and the withdraw input checks. */
public class WithdrawTest extends FlowTestBase {
    /** The sample catalogue whose tasks pay 300 yuan, so a user can afford a withdrawal. */
    private static StubBackend rich;

    @Before
    public void richUser() throws Exception {
        if (rich == null) {
            // A single rule tier from 0 points, with exp and sign both 300, so one completed task
            // backs the 300.0 balance the tests pass in.
            rich = backendWith(data -> data.put("rules", JSON.parseArray("[{\"tpoints\":0,\"exp\":300,\"sign\":300}]")));
        }
        ApiConfig.baseUrl = rich.baseUrl();
        // A nanoTime-based IMEI gives each test its own user, which starts with no exchange
        // records.
        register("86" + System.nanoTime());
    }


    /** The backend's withdrawal records of the user. */
    private static String exchanges() {
        // The jrecord value is turned into JSON text; a user with no withdrawals gives "[]".
        return String.valueOf(call(ApiRequest::getExchangeReport).get("jrecord"));
    }

    private PayChannelActivity pay(String balance) {
        // The balance is passed as a string extra, and the screen shows it exactly as given.
        return Robolectric.buildActivity(PayChannelActivity.class,
                new Intent(app, PayChannelActivity.class).putExtra("balance", balance)).setup().get();
    }

    private static TextView view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void fill(Activity activity, int tab, int amount, String account, String again) {
        // The tab is clicked first because it sets the hint and the checks for the account fields;
        // an amount ID of 0 skips choosing an amount.
        activity.findViewById(tab).performClick();
        if (amount != 0) activity.findViewById(amount).performClick();
        view(activity, R.id.edt_value1).setText(account);
        view(activity, R.id.edt_value2).setText(again);
        // Pressing pay runs the input checks, and each failure is reported as a toast.
        activity.findViewById(R.id.but_pay).performClick();
    }

    @Test
    public void withdrawSendsTheChoiceAndTheBackendRecordsIt() {
        // Completing kq1001 gives the backend a balance to withdraw from.
        call(cb -> ApiRequest.compFastTask("kq1001", cb));
        PayChannelActivity pay = pay("300.0");
        assertEquals("300.0", view(pay, R.id.balance).getText().toString());
        // The phone-recharge tab changes the first field's hint before anything is sent.
        view(pay, R.id.tixian_chong).performClick();
        assertEquals("请输入充值手机号码", view(pay, R.id.edt_value1).getHint().toString());
        fill(pay, R.id.tixian_chong, R.id.money_200, "13800000000", "13800000000");
        // Success finishes the activity only after the backend answers, so the test waits for it.
        waitFor(pay::isFinishing);
        assertEquals("提现成功，请注意查收！", ShadowToast.getTextOfLatestToast());
        // 300.0 minus the chosen 200 gives 100.0, which is shown on screen and returned as the
        // points extra of the result intent.
        assertEquals("100.0", view(pay, R.id.balance).getText().toString());
        assertEquals("100.0", shadowOf(pay).getResultIntent().getStringExtra("points"));
        // The newest record comes first, and its title joins the tab's name with the amount.
        assertEquals("话费充值 200元", ((JSONObject) JSON.parseArray(exchanges()).get(0)).getString("title"));
    }

    @Test
    public void withdrawalRecordsShowTheListWithStatusOrTheEmptyView() {
        call(cb -> ApiRequest.compFastTask("kq1001", cb));
        // The records link starts PresentRecordActivity; the test takes that intent from the
        // shadow and builds the activity itself.
        view(pay("300.0"), R.id.tv_extract).performClick();
        ActivityController<PresentRecordActivity> screen = Robolectric.buildActivity(PresentRecordActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        PresentRecordActivity records = screen.get();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.mRecyclerView);
        // The balance travels with the intent, so the records screen also shows 300.0.
        assertEquals("300.0", view(records, R.id.balance).getText().toString());
        waitFor(() -> records.findViewById(R.id.null_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // Inserts a type 2 record straight through the API, without using the form.
        call(cb -> ApiRequest.insertExchangeRecords("{\"userid\":\"" + com.galvono.code.message.UserSession.getInstance().getUserId()
                + "\",\"money\":\"200个\",\"account\":\"10001\",\"type\":\"2\"}", cb));
        // The test relies on the pause and resume cycle reloading the records into the list.
        screen.pause().resume();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, records.findViewById(R.id.null_data).getVisibility());
        View row = list.getChildAt(0);
        // Type 2 is shown as the QQ-coin title followed by the money value.
        assertEquals("QQ币充值 200个", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        TextView status = row.findViewById(R.id.but_stauts);
        assertEquals("处理中", status.getText().toString());
        // A new record is pending, shown with that status text in the green colour.
        assertEquals(app.getResources().getColor(R.color.green_color), status.getCurrentTextColor());

        view(records, R.id.present_return).performClick();
        // The back control on the records screen starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecordTitleWithoutASpaceIsShownWithItsStatus() throws Exception {
        // A hand-written reply whose title has no space and whose status is 2.
        HttpServer server = replying("{\"code\":0,\"msg\":\"成功\",\"jrecord\":[{\"title\":\"提现\",\"time\":0,\"status\":2}]}");
        try {
            PresentRecordActivity records = Robolectric.buildActivity(PresentRecordActivity.class).setup().get();
            RecyclerView list = (RecyclerView) records.findViewById(R.id.mRecyclerView);
            waitFor(() -> list.getChildCount() == 1);
            assertEquals("提现", ((TextView) list.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
            // Status 2 is shown with the failure text.
            assertEquals("失败", ((TextView) list.getChildAt(0).findViewById(R.id.but_stauts)).getText().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void payChannelChecksTheInputBeforeSending() {
        call(cb -> ApiRequest.compFastTask("kq1001", cb));
        PayChannelActivity poor = pay("150.0");
        assertFalse(view(poor, R.id.but_pay).isEnabled());
        // With a balance of 150.0, the pay button is disabled and its label reports an
        // insufficient balance.
        assertEquals("余额不足", view(poor, R.id.but_pay).getText().toString());

        PayChannelActivity pay = pay("300.0");
        // When no amount is chosen, the form answers with the incorrect-input toast.
        fill(pay, R.id.tixian_qq, 0, "10001", "10001");
        assertEquals("请输入正确信息", ShadowToast.getTextOfLatestToast());
        // An account containing non-digits is refused on the QQ tab.
        fill(pay, R.id.tixian_qq, R.id.money_300, "qq10001", "qq10001");
        assertEquals("只能输入数字", ShadowToast.getTextOfLatestToast());
        // The two account fields must match.
        fill(pay, R.id.tixian_chong, R.id.money_500, "13800000000", "13800000001");
        assertEquals("两次输入的不一样", ShadowToast.getTextOfLatestToast());
        // The title text is changed before the tixian_zhi tab is used, and the test then expects
        // the maintenance toast.
        view(pay, com.galvono.lib.R.id.title).setText("微信提现");
        fill(pay, R.id.tixian_zhi, R.id.money_200, "user@example.com", "张三");
        assertEquals("正在维护中...", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the backend, so the user's records stay empty and
        // the screen stays open.
        assertEquals("[]", exchanges());
        assertFalse(pay.isFinishing());
    }
}
