/*
 * Drives the home screen countdown. initView binds the activity's views and labels the session,
 * using either the server time or the model's fixed hour. applyCountdownMode then starts at most
 * one CountDownHelper. An immediate countdown runs when the model gives no hour but a positive
 * millisecond value; it ticks every 10 ms and shows minutes, seconds and hundredths. Otherwise a
 * positive redtime starts a one-second countdown shown as hours, minutes and seconds. Starting a
 * new countdown cancels the old one, and the callback receives the mode when a countdown reaches
 * zero. One shared instance keeps the views, callback and timer between calls.
 */
package com.galvono.code.Utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvono.bwhb.R;
import com.galvono.code.Model.HomepageModol;
import com.galvono.code.UI.HomeActivity;
import com.galvono.lib.util.MyLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeCountdownManager {
    private static HomeCountdownManager instance = null;
    public static final int SECOND_TICK_MS = 1000;
    public static final int HUNDREDTH_TICK_MS = 10;

    public static final int IMMEDIATE_MODE = 0;
    public static final int RED_MODE = 1;

    /**
     * Set to false whenever applyCountdownMode starts a countdown; nothing in this class sets it
     * back to true.
     */
    private boolean idle = true;
    private boolean immediate;//是否是直接倒计时
    private int status;
    private HomeActivity activity;
    private HomepageModol homepage = null;

    private ImageView startRedIcon = null;
    private TextView redPromptText, hourText, secondText, millisecondText;
    private CountDownHelper countDownTimer = null;
    private CountdownCallback callback;
    /**
     * Holds the remaining milliseconds from the latest tick, wrapped as a Date, so it is a
     * duration and not a clock time.
     */
    private Date lastTime;

    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static HomeCountdownManager getInstance() {
        if (instance == null) {
            instance = new HomeCountdownManager();
        }
        return instance;
    }

    /**
     * Runs when the views bound are not those of the activity passed to initView.
     */
    private void bindViews() {
        startRedIcon = (ImageView) activity.findViewById(R.id.home_start_red);
        redPromptText = (TextView) activity.findViewById(R.id.home_red_prompt);
        hourText = (TextView) activity.findViewById(R.id.home_time_branch);
        secondText = (TextView) activity.findViewById(R.id.home_time_second);
        millisecondText = (TextView) activity.findViewById(R.id.home_time_millisecond);
    }

    private void applyCountdownMode(HomepageModol homepage) {
        if (homepage == null) {
            return;
        }

        // The immediate case takes priority. With time 0 and millisecond 5000, a 5-second
        // countdown with 10 ms ticks starts and redtime is ignored. If neither branch applies, no
        // new timer starts and any earlier timer keeps running.
        if (homepage.getTime() == 0 && homepage.getMillisecond() > 0) {
            immediate = true;
            idle = false;
            startCountdown(homepage.getMillisecond(), IMMEDIATE_MODE);
            // Uses startRedIcon, which initView binds before calling this method.
            startRedIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_home_immediately));
            return;
        }

        if (homepage.getRedtime() > 0) {
            immediate = false;
            idle = false;
            startCountdown(homepage.getRedtime(), RED_MODE);
            startRedIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_home_soon));
        }
    }

    /**
     * 初始化首页倒计时
     */
    public void initView(HomeActivity activity, HomepageModol homepage, CountdownCallback callback) {
        // Returns before storing anything, so the previous homepage, callback and timer all stay
        // in place.
        if (activity == null || homepage == null) {
            MyLogger.d("首页计时器（或值）为null");
            return;
        }

        this.homepage = homepage;
        this.activity = activity;
        this.callback = callback;

        // Compares references, so the views are looked up again only when a different activity's
        // layout is passed in. On the first call startRedIcon is null, so binding happens unless
        // the layout lacks that view.
        if (startRedIcon != activity.findViewById(R.id.home_start_red)) {
            bindViews();
        }

        //获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        // getSystime is treated as epoch milliseconds and formatted in the device's default time
        // zone.
        Date nowd = new Date(homepage.getSystime());
        //小时
        int hour = Integer.valueOf(sdf.format(nowd).split(":")[0]);
        //分钟
        int minute = Integer.valueOf(sdf.format(nowd).split(":")[1]);
        // Rounds up once ten minutes have passed: 07:15 becomes 8 and selects the 11 o'clock
        // session, while 07:05 stays 7; 23:10 becomes 24.
        if (minute >= 10) {
            hour = hour + 1;
        }
        MyLogger.d("当前时间：" + hour + "---后台当前时间：" + sdf.format(nowd) + "---倒计时：" + homepage.getMillisecond() + "");

        // A non-zero time from the model replaces the clock-derived hour entirely.
        if (homepage.getTime() != 0) {
            hour = homepage.getTime();
        }

        //文字左边的图片
        Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_home_zaocan);

        // The upper bounds map the hour to the next session: up to 7, 8–11, 12–18 and 19–22.
        // Anything above 22, including 24 from rounding, wraps to the 7 o'clock session with the
        // default icon loaded above.
        if (hour <= 7) {
            redPromptText.setText("7点场");
        } else if (hour <= 11) {
            drawable = activity.getResources().getDrawable(R.mipmap.icon_home_wucan);
            redPromptText.setText("11点场");
        } else if (hour <= 18) {
            drawable = activity.getResources().getDrawable(R.mipmap.icon_home_wancan);
            redPromptText.setText("18点场");
        } else if (hour <= 22) {
            drawable = activity.getResources().getDrawable(R.mipmap.icon_page_supper);
            redPromptText.setText("22点场");
        } else {
            redPromptText.setText("7点场");
        }

        // setCompoundDrawables needs explicit bounds, so the drawable is sized to its own minimum
        // size before it is placed left of the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        redPromptText.setCompoundDrawables(drawable, null, null, null);

        // Runs last, after the views are bound and the label is set.
        applyCountdownMode(homepage);
    }

    private void startCountdown(long durationMillis, final int mode) {
        // Immediate mode ticks every 10 ms so the last field can show hundredths; red mode ticks
        // once a second.
        final int tickInterval = mode == IMMEDIATE_MODE ? HUNDREDTH_TICK_MS : SECOND_TICK_MS;
        // Cancelling first keeps only one live timer writing to the shared TextViews.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownHelper(durationMillis, tickInterval);
        countDownTimer.setListener(new CountDownHelper.TickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                lastTime = new Date(millisUntilFinished);
                if (mode == IMMEDIATE_MODE) {
                    // formatDuration returns "mm:ss:hh:" with a trailing colon, and split drops
                    // the trailing empty piece, so this gives three parts. When the sub-second
                    // part is zero only two parts come back, and the views keep their previous
                    // text for that tick. Hours are not shown in this mode.
                    String time = TimerHelper.formatDuration(millisUntilFinished);
                    String[] times = time.split(":");
                    if (times.length == 3) {
                        hourText.setText(times[0]);
                        secondText.setText(times[1]);
                        millisecondText.setText(times[2]);
                    }
                } else {
                    // formatHms returns hh:mm:ss. For example, 3,725,000 ms gives 01:02:05, so in
                    // this mode the three views show hours, minutes and seconds.
                    String timehms = TimerHelper.formatHms(millisUntilFinished);
                    String[] times = timehms.split(":");
                    if (times.length == 3) {
                        hourText.setText(times[0]);
                        secondText.setText(times[1]);
                        millisecondText.setText(times[2]);
                    }
                }
            }

            @Override
            public void onFinish() {
                hourText.setText("00");
                secondText.setText("00");
                millisecondText.setText("00");
                // Passes IMMEDIATE_MODE or RED_MODE to the callback stored by the latest initView.
                callback.onCountdownEnd(mode);
            }
        });
        countDownTimer.start();
    }

    /**
     * 首页销毁时停止倒计时
     */
    public void cancel() {
        // Stops the ticks without resetting the digits or calling the callback, because a
        // cancelled CountDownTimer never calls onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 是否是直接倒计时
     */
    public boolean isImmediate() {
        return immediate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Replaces only the stored model; the labels and countdown do not change until initView runs
     * again.
     */
    public void setHomepage(HomepageModol homepage) {
        this.homepage = homepage;
    }

    public interface CountdownCallback {
        void onCountdownEnd(int mode);
    }
}
