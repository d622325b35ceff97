/*
 * Adds status-bar tinting, analytics session tracking and broadcast dispatch to BaseActivity.
 * Subclasses call registerActions with the intent actions they want. One lazily created receiver
 * is registered for the accumulated action list, and each matching broadcast is forwarded to
 * onActionReceived. The receiver is unregistered in onDestroy.
 */
package com.galvono.code.Base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.galvono.code.broadcast.BroadcastHelper;
import com.galvono.lib.R;
import com.galvono.lib.base.BaseActivity;
import com.galvono.lib.util.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class BwhbBaseActivity extends BaseActivity {

    private BroadcastReceiver actionReceiver;
    private List<String> receiverActions;

    protected BwhbBaseActivity() {
        this(false);
    }

    /**
     * fullscreen goes to BaseActivity and later decides in onCreate whether the status bar is
     * tinted.
     */
    protected BwhbBaseActivity(boolean fullscreen) {
        super(fullscreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!fullscreen){
        //设置状态栏颜色
            StatusBarCompat.compat(this, getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so analytics can time each visible session of this
        // activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    protected void onDataLoaded() {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // actionReceiver is still null if registerActions was never called, and in that case
        // BroadcastHelper receives null.
        BroadcastHelper.unregisterReceiver(actionReceiver);
    }

    /**
     * Adds the actions to the shared list and registers the same receiver again with the whole
     * list, so earlier actions stay subscribed; adding an action twice keeps two copies.
     */
    protected final void registerActions(List<String> actions) {
        initReceiver();

        receiverActions.addAll(actions);
        BroadcastHelper.registerReceiver(actionReceiver, receiverActions);
    }

    /**
     * Does nothing before the first registerActions; otherwise removes every copy of each given
     * action and registers the receiver again with what is left.
     */
    protected final void unregisterActions(List<String> actions) {
        if (receiverActions != null) {
            receiverActions.removeAll(actions);
            BroadcastHelper.registerReceiver(actionReceiver, receiverActions);
        }
    }

    private void initReceiver() {
        if (actionReceiver == null) {
            receiverActions = new ArrayList<String>();
            actionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Checks against the current list, so actions removed by unregisterActions are
                    // not forwarded even if a broadcast for them still arrives.
                    if (receiverActions.contains(action)) {
                        onActionReceived(action, intent);
                    }
                }
            };
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void onActionReceived(String action, Intent intent) {}

}
