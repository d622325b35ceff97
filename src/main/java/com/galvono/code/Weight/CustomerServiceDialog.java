/*
 * Shows a two-choice customer-service dialog and reports which choice was tapped through the
 * Callback given at construction.
 */
package com.galvono.code.Weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galvono.bwhb.R;

/**
 * 在线客服对话框：电话客服和QQ客服
 */
public class CustomerServiceDialog extends Dialog implements View.OnClickListener {
    private Callback callback;

    public CustomerServiceDialog(Context context, Callback callback) {
        super(context, R.style.Transparent_CustomDialog);
        this.callback = callback;
        setContentView(R.layout.dialog_customer_service);
        findViewById(R.id.service_phone).setOnClickListener(this);
        findViewById(R.id.service_qq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so the callback can open another
        // screen or dialog. Any click that is not on the phone view goes to onQqClick.
        dismiss();
        if (v.getId() == R.id.service_phone) {
            callback.onPhoneClick();
        } else {
            callback.onQqClick();
        }
    }

    public interface Callback {
        void onPhoneClick();

        void onQqClick();
    }
}
