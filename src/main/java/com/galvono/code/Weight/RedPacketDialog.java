/*
 * Red-packet dialog with two parts: an open image that can spin while a grab is in progress, and a
 * hidden content area that can be revealed for invite-code entry and the amount. Callers attach
 * their own listeners and text through the exposed views.
 */
package com.galvono.code.Weight;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvono.bwhb.R;

/**
 * 红包对话框：点“开”抢红包；showContent 后为邀请码红包（输入邀请码，显示金额）
 */
public class RedPacketDialog extends Dialog {
    private ImageView openImage;
    private EditText inputText;
    private TextView moneyText;
    private ObjectAnimator openAnimator;

    public RedPacketDialog(Context context) {
        super(context, R.style.Transparent_CustomDialog);
        setContentView(R.layout.dialog_red_packet);
        openImage = (ImageView) findViewById(R.id.page_red_open);
        inputText = (EditText) findViewById(R.id.page_red_input);
        moneyText = (TextView) findViewById(R.id.page_red_money);
    }

    //显示邀请码输入和红包金额
    public void showContent() {
        findViewById(R.id.page_red_content).setVisibility(View.VISIBLE);
    }

    //“开”字翻转，直到对话框关闭
    public void startOpenAnimation() {
        openAnimator = ObjectAnimator.ofFloat(openImage, "rotationY", 0f, 360f);
        // One full turn about the vertical axis every 500 ms, repeated without end.
        openAnimator.setDuration(500);
        openAnimator.setRepeatCount(ValueAnimator.INFINITE);
        openAnimator.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The animator exists only after startOpenAnimation, so it may be null here. Cancelling on
        // stop keeps the endless spin from running after the dialog closes.
        if (openAnimator != null) {
            openAnimator.cancel();
        }
    }

    public ImageView getOpenImage() {
        return openImage;
    }

    public EditText getInputText() {
        return inputText;
    }

    public TextView getMoneyText() {
        return moneyText;
    }
}
