/*
 * Sets the JPush alias and tags through a Handler, retrying on timeout. setAlias and setTags check
 * their input, showing a toast on bad input, then post a message. The handler calls
 * JPushInterface.setAliasAndTags with either the alias or the tag set, plus the matching callback.
 * On code 6002 a callback re-posts the same message, but only while the network is connected.
 * Other failure codes are only logged.
 */
package com.galvono.code.broadcast;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.galvono.bwhb.R;
import com.galvono.lib.util.NetUtil;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushManager {
    private static final String TAG = "JPush";
    private Context context;
    private static final int SET_ALIAS_MSG = 1001;
    private static final int SET_TAGS_MSG = 1002;
    /**
     * Each 6002 result schedules another attempt, so retries go on as long as timeouts keep
     * returning and the network stays up.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:// Set tag and alias success
                    Log.i(TAG, "Set tag and alias success");
                    break;
                case 6002:// Failed to set alias and tags due to timeout. Try again after 60s.
                    Log.i(TAG,
                            "Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (NetUtil.isConnected(context)) {
                        handler.sendMessageDelayed(
                                handler.obtainMessage(SET_ALIAS_MSG, alias),
                                1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;
                default:
                    Log.e(TAG, "Failed with errorCode = " + code);
                    break;
            }
        }

    };

    private final TagAliasCallback tagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:// Set tag and alias success
                    Log.i(TAG, "Set tag and alias success");
                    break;
                case 6002:// Failed to set alias and tags due to timeout. Try again after 10s.
                    Log.i(TAG,
                            "Failed to set alias and tags due to timeout. Try again after 60s.");
                    if (NetUtil.isConnected(context)) {
                        // The delay is 1000 * 10 ms, or 10 seconds, shorter than the 60-second
                        // alias retry.
                        handler.sendMessageDelayed(
                                handler.obtainMessage(SET_TAGS_MSG, tags),
                                1000 * 10);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;
                default:
                    Log.e(TAG, "Failed with errorCode = " + code);
                    break;
            }
        }

    };

    /**
     * A Handler created without a Looper argument binds to the thread that constructs
     * JPushManager. That thread needs a Looper, and the JPush calls and retries run on it.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_ALIAS_MSG:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(
                            context, (String) msg.obj, null, aliasCallback);
                    break;
                case SET_TAGS_MSG:
                    Log.d(TAG, "Set tags in handler.");
                    JPushInterface.setAliasAndTags(
                            context, null, (Set<String>) msg.obj, tagsCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    public JPushManager(Context context) {
        this.context = context;
    }
    /**
     * Accepts only Chinese characters, digits, ASCII letters, underscore and hyphen. The pattern
     * also matches an empty string, so the caller checks emptiness first.
     */
    private boolean isValidTag(String tag) {
        Pattern pattern = Pattern.compile(
                "^[\u4e00-\u9fa50-9a-zA-Z_-]{0,}$");
        return pattern.matcher(tag).matches();
    }
    // 调用 Handler 来异步设置标签
    private void setTags(String txtTags) {
        if (TextUtils.isEmpty(txtTags)) {
            Toast.makeText(context, R.string.error_tag_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // ","隔开的多个 转换成 Set
        String[] arr = txtTags.split(",");
        // Keeps first-seen order and drops duplicates, so "vip,new,vip" becomes {vip, new}.
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String tag : arr) {
            tagSet.add(tag);
        }

        //调用JPush API设置Tag
        handler.sendMessage(handler.obtainMessage(SET_TAGS_MSG, tagSet));
    }


    public void setAlias(String alias) {
            if (TextUtils.isEmpty(alias)) {
                Toast.makeText(context, R.string.error_alias_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // The alias is checked with the same tag pattern, and rejected values never reach
            // JPush.
            if (!isValidTag(alias)) {
                Toast.makeText(context, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            //调用JPush API设置Alias
            handler.sendMessage(handler.obtainMessage(SET_ALIAS_MSG, alias));
    }


    private void setupNotificationBuilder() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.mipmap.icon_app_logo;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND;  // 设置为铃声


        // Registers the builder under id 1, pairing that id with this icon, auto-cancel flag and
        // default sound.
        JPushInterface.setPushNotificationBuilder(1, builder);
        Toast.makeText(context, "Basic Builder - 1", Toast.LENGTH_SHORT).show();
    }

    private void doNothing(){
    }
}
