/*
 * Withdrawal form. The caller passes a type and a balance string, and the screen sets the input
 * hints and amount labels for that type, disabling submit when the balance is below 200. An amount
 * button sets selectedIndex, and updateMoneyButtons highlights the match and copies its label into
 * selectedAmount. A tab tap switches payType, clears the inputs and drops the amount selection.
 * Submission checks the inputs for the type, strips the unit from the amount, posts a JSON map to
 * the server and, on success, returns the new points to the caller and closes.
 */
package com.galvono.code.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galvono.bwhb.R;
import com.galvono.code.Base.BwhbBaseActivity;
import com.galvono.code.Http.ApiRequest;
import com.galvono.code.Http.ResponseCallback;
import com.galvono.code.message.UserSession;
import com.galvono.lib.IOC.annotation.ContentView;
import com.galvono.lib.IOC.annotation.ViewInject;
import com.galvono.lib.IOC.annotation.event.OnClick;
import com.galvono.lib.util.MyLogger;
import com.galvono.lib.util.ShowToast;
import com.galvono.lib.util.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * <pre>
 *     desc   :支付渠道
 * </pre>
 */
@ContentView(R.layout.activity_pay_channel)
public class PayChannelActivity extends BwhbBaseActivity {

    @ViewInject(com.galvono.lib.R.id.title)
    private TextView titleView;
    @ViewInject(R.id.edt_value2)
    private EditText confirmInput;
    @ViewInject(R.id.edt_value1)
    private EditText primaryInput;
    @ViewInject(R.id.tv_extract)
    private TextView extractView;
    @ViewInject(R.id.money_200)
    private Button money200Button;
    @ViewInject(R.id.money_300)
    private Button money300Button;
    @ViewInject(R.id.money_500)
    private Button money500Button;
    @ViewInject(R.id.money_1000)
    private Button money1000Button;
    @ViewInject(R.id.text_pay)
    private TextView payHintView;
    //    提现类型标签(1:支付宝 2:QQ 3:手机)
    @ViewInject(R.id.tixian_zhi)
    private TextView zhiTabView;
    @ViewInject(R.id.tixian_qq)
    private TextView qqTabView;
    @ViewInject(R.id.tixian_chong)
    private TextView rechargeTabView;
    @ViewInject(R.id.balance)
    private TextView balanceView;
    @ViewInject(R.id.but_pay)
    private Button payButton;

    Intent incomingIntent;
    /**
     * Ranges from 1 to 4 through the intent, with 4 handled only there. selectTab sets 1 to 3.
     */
    int payType;
    /**
     * Holds the label text of the highlighted button, such as "200元". selectTab resets it to
     * empty, and submitWithdraw trims the unit before sending it.
     */
    String selectedAmount;
    /**
     * A value from 0 to 3 picks a button in moneyButtons order. selectTab uses 4, which matches no
     * index, so every button is drawn unselected.
     */
    private int selectedIndex;

    //  存储金额按钮
    private List<Button> moneyButtons = new ArrayList<>();
    //    提供返回当前积分
    private String points;
    /**
     * The "0" default is replaced in onCreate by the "balance" extra.
     */
    private String balance = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        incomingIntent = getIntent();
        // Falls back to type 1 when the extra is absent.
        payType = incomingIntent.getIntExtra("type", 1);
        balance = incomingIntent.getStringExtra("balance");
        // Runs after balance is read, because it writes balance into balanceView.
        configureForType();
        // The insertion order fixes the index mapping: 0 is 200, 1 is 300, 2 is 500 and 3 is 1000,
        // matching the indices set in setOnClick.
        moneyButtons.add(money200Button);
        moneyButtons.add(money300Button);
        moneyButtons.add(money500Button);
        moneyButtons.add(money1000Button);
        payHintView.setVisibility(View.INVISIBLE);

        // 余额不足200，按钮不可点击
        if (Double.valueOf(balance) < 200) {
            payButton.setBackgroundResource(R.drawable.nomoney_but_pay_bg);
            payButton.setEnabled(false);
            payButton.setClickable(false);
            payButton.setText("余额不足");
        } else {
            payButton.setBackgroundResource(R.drawable.pay_but_bg_selector);
            payButton.setEnabled(true);
            payButton.setClickable(true);
            payButton.setText("提交");
        }

    }

    private void updateMoneyButtons() {
        for (int i = 0; i < moneyButtons.size(); i++) {
            Button b = moneyButtons.get(i);
            // Only the button at selectedIndex is styled as selected and supplies selectedAmount.
            // All the others are reset to the plain style.
            if (selectedIndex == i) {
                b.setBackgroundResource(R.drawable.edite_bg_y);
                b.setTextColor(getResources().getColor(com.galvono.lib.R.color.colorPrimary));
                payHintView.setVisibility(View.INVISIBLE);
                selectedAmount = b.getText().toString();
                payHintView.setText("需要支付" + selectedAmount + "元");
            } else {
                b.setBackgroundResource(R.drawable.edite_bg);
                b.setTextColor(getResources().getColor(com.galvono.lib.R.color.text_color));
            }
        }
    }

    private void configureForType() {
        balanceView.setText(balance);
        // Type 2 labels use the 个 unit instead of 元. Any other value leaves the hints and labels
        // from the layout.
        switch (payType) {
            case 1:
                primaryInput.setHint("请输入支付宝账号");
                confirmInput.setHint("真实姓名");
                money200Button.setText("200元");
                money300Button.setText("300元");
                money500Button.setText("500元");
                money1000Button.setText("1000元");
                break;
            case 2:
                primaryInput.setHint("请输入充值QQ号");
                confirmInput.setHint("请再次输入充值QQ号");
                money200Button.setText("200个");
                money300Button.setText("300个");
                money500Button.setText("500个");
                money1000Button.setText("1000个");
                break;
            case 3:
                primaryInput.setHint("请输入手机号");
                confirmInput.setHint("请再次输入手机号");
                money200Button.setText("200元");
                money300Button.setText("300元");
                money500Button.setText("500元");
                money1000Button.setText("1000元");
                break;
            case 4:
                primaryInput.setHint("请输入微信号");
                confirmInput.setHint("请再次输入微信号");
                money200Button.setText("200元");
                money300Button.setText("300元");
                money500Button.setText("500元");
                money1000Button.setText("1000元");
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.back, R.id.money_200, R.id.money_300, R.id.money_500, R.id.money_1000, R.id.tv_extract,
            R.id.tixian_zhi, R.id.tixian_qq, R.id.tixian_chong, R.id.but_pay})
    public void setOnClick(View view) {
        switch (view.getId()) {
//            返回
            case R.id.back:
                onBackPressed();
                break;
//            提现记录
            case R.id.tv_extract:
                Intent intent = new Intent(PayChannelActivity.this, PresentRecordActivity.class);
                // The key "blanne" must match what PresentRecordActivity reads. It passes the
                // balance text as shown.
                intent.putExtra("blanne", balanceView.getText().toString());
                startActivity(intent);
                break;
//            提现类型标签
            case R.id.tixian_zhi:
                selectTab(1);
                break;
            case R.id.tixian_qq:
                selectTab(2);
                break;
            case R.id.tixian_chong:
                selectTab(3);
                break;
//            金额按钮
            case R.id.money_200:
                selectedIndex = 0;
                updateMoneyButtons();
                break;
            case R.id.money_300:
                selectedIndex = 1;
                updateMoneyButtons();
                break;
            case R.id.money_500:
                selectedIndex = 2;
                updateMoneyButtons();
                break;
            case R.id.money_1000:
                selectedIndex = 3;
                updateMoneyButtons();
                break;
//            提交
            case R.id.but_pay:
                // When the title text contains the checked word, a maintenance toast is shown
                // instead of submitting.
                if (titleView.getText().toString().contains("微信")) {
                    ShowToast.show("正在维护中...");
                } else {
                    submitWithdraw();
                }
                break;
        }
    }

    private void selectTab(int index) {
        payType = index;

        // These defaults are what index 1 keeps, and the other branches overwrite both of them.
        String primaryHint = "请输入支付宝账号";
        String confirmHint = "请输入支付宝姓名";

        //      切换tab颜色
        zhiTabView.setTextColor(getResources().getColor(com.galvono.lib.R.color.text_color));
        qqTabView.setTextColor(getResources().getColor(com.galvono.lib.R.color.text_color));
        rechargeTabView.setTextColor(getResources().getColor(com.galvono.lib.R.color.text_color));
        zhiTabView.setBackgroundResource(0);
        qqTabView.setBackgroundResource(0);
        rechargeTabView.setBackgroundResource(0);
        if (index == 1) {
            zhiTabView.setBackgroundResource(R.drawable.shape_tixian_fillet);
            zhiTabView.setTextColor(getResources().getColor(com.galvono.lib.R.color.yellow_color));
        } else if (index == 2) {
            qqTabView.setBackgroundResource(R.drawable.shape_tixian_fillet);
            qqTabView.setTextColor(getResources().getColor(com.galvono.lib.R.color.yellow_color));
            primaryHint = "请输入充值QQ号码";
            confirmHint = "请再次输入QQ号码";
        } else if (index == 3) {
            rechargeTabView.setBackgroundResource(R.drawable.shape_tixian_fillet);
            rechargeTabView.setTextColor(getResources().getColor(com.galvono.lib.R.color.yellow_color));
            primaryHint = "请输入充值手机号码";
            confirmHint = "请再次输入手机号码";
        }
        primaryInput.setHint(primaryHint);
        confirmInput.setHint(confirmHint);
        primaryInput.setText("");
        confirmInput.setText("");
        selectedAmount = "";
        // Index 4 clears the highlight, so the user must pick an amount again after switching
        // tabs.
        selectedIndex = 4;
        updateMoneyButtons();
    }

    private void submitWithdraw() {
        String inputNum = primaryInput.getText().toString();
        String inputConfirm = confirmInput.getText().toString();

        // Requires an amount, an account and the confirm field. Any empty one stops the submission
        // with a toast.
        if (TextUtils.isEmpty(selectedAmount) || TextUtils.isEmpty(inputNum) || TextUtils.isEmpty(inputConfirm)) {
            ShowToast.show("请输入正确信息");
            return;
        }
        if (payType == 2 || payType == 3) {
            // The pattern must match the whole string, so "12a" is rejected. An empty string would
            // match, but the check above has already rejected it.
            Pattern pattern = Pattern.compile("[0-9]*");
            if (!pattern.matcher(inputNum).matches()) {
                ShowToast.show("只能输入数字");
                return;
            }
            if (!inputNum.equals(inputConfirm)) {
                ShowToast.show("两次输入的不一样");
                return;
            }
        }
        // Type 4 only needs the two entries to be equal. For type 1 the second field holds a real
        // name, so it is not compared.
        if (payType == 4 && !inputNum.equals(inputConfirm)) {
            ShowToast.show("两次输入的不一样");
            return;
        }
        // Turns a label such as "200元" into "200". A label without 元 is sent as it stands.
        if (selectedAmount.indexOf("元") != -1) {
            selectedAmount = selectedAmount.substring(0, selectedAmount.indexOf("元"));
        }
        Map map = new HashMap();
        map.put("userid", UserSession.getInstance().getUserId());
        map.put("money", selectedAmount);
        map.put("account", inputNum);
        if (payType == 1)
            map.put("realname", inputConfirm);
        map.put("type", "" + payType);

        // The map is sent as a JSON string. onErrorCode is empty, so a failed request leaves the
        // form open with no message.
        ApiRequest.insertExchangeRecords(JSON.toJSONString(map), new ResponseCallback() {
            @Override
            public void onDataReceived(Map datas) {
                MyLogger.d("兑换:" + datas.toString());
                // This is returned to the caller, here and by onBackPressed.
                points = (String) datas.get("points");
                balanceView.setText("" + points);
                ShowToast.show("提现成功，请注意查收！");
                // Returns RESULT_OK with the new points before finishing, so the caller can
                // refresh its value.
                setResult(Activity.RESULT_OK, new Intent().putExtra("points", points));
                finish();
            }

            @Override
            public void onErrorCode(int code) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set even when nothing was submitted. The points extra is null unless a
        // response has set it.
        Intent intent = new Intent();
        intent.putExtra("points", points);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
