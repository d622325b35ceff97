/*
 * Holds one shared countdown in whole seconds, run by java.util.Timer, plus two static formatters
 * used by the home countdown. startTimer reads the saved "runtime" value through SpUtils. A
 * background task then subtracts one each second; at zero or below it saves the value and calls
 * onSuccess. If no callback is set at that point, the task stops without saving. stopTimer reports
 * onCancel only while time is left, then cancels both the timer and the task.
 */
package com.galvono.code.Utils;

import android.content.Context;

import com.galvono.lib.util.MyLogger;
import com.galvono.lib.util.SpUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TimerHelper {
    private TimerTask task = null;
    private Timer timer = null;
    private TimerCallback callback = null;
    private long remainingTime;//倒计时结束剩余时间 单位seconds
    private static TimerHelper instance = null;

    public static TimerHelper getInstance() {
        if (instance == null) {
            instance = new TimerHelper();
        }
        return instance;
    }

    public interface TimerCallback {
        void onSuccess();

        void onCancel();
    }

    public void startTimer(final Context context, String packageName){
        MyLogger.d("计时器","进来了"+packageName);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Counts down from the stored value. A stored 0 makes the first tick reach -1, which still
        // counts as finished.
        remainingTime = (Long)SpUtils.get(context,"runtime",0L);
        task = new TimerTask() {
            @Override
            public void run() {
                remainingTime = remainingTime-1; //1000毫秒（1秒）运行一次
                MyLogger.d("TaskTimer计时器","进来了runTime"+remainingTime);
                if (remainingTime<= 0) {  //做时间的判定
                    if (callback != null) {
                        MyLogger.d("发送回调OnSuccess");
                        // Saves the final count: 0, or a negative number if the stored start was 0
                        // or less. A later startTimer therefore finishes on its first tick.
                        SpUtils.put(context,"runtime",remainingTime);
                        callback.onSuccess();
                    }
                    // Cancels only this TimerTask; the Timer thread stays alive until stopTimer or
                    // the next startTimer cancels it.
                    cancel();
                }
            }
        };
        // The task runs on the Timer's own background thread, so callbacks arrive off the main
        // thread.
        timer.schedule(task, 1000, 1000); //运行task,一秒后运行,以后每一秒运行一次
    }

    public void stopTimer(){
        if(callback != null){
            MyLogger.d("TaskTimer","stop"+remainingTime);
            if(remainingTime > 0){
                callback.onCancel();//取消后通知回调
                // Resetting to 0 makes a repeated stopTimer call skip onCancel.
                remainingTime = 0;
            }
        }else{
            MyLogger.d("TaskTimer计时器","进来了stop——null");
        }
        if(timer != null){
            timer.cancel();
        }
        if(task != null){
            task.cancel();
        }
    }

    public TimerHelper setCallback(TimerCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Drops any part below a full second and lets hours pass 99. For example, 90,061,000 ms gives
     * 25:01:01.
     */
    public static String formatHms(Long ms){
        Long divisor = 1000l; //毫秒数
        Long second = ms / divisor;
        // 小时
        int hour = (int)(second /60 /60);
        // 分钟
        int minute = (int)(second /60 - hour *60);
        // 秒钟
        int second_ = (int)(second - (hour *60*60+minute *60));
        StringBuilder sb = new StringBuilder();
        sb.append(hour < 10 ? "0"+hour : ""+hour);
        sb.append(":");
        sb.append(minute < 10 ? "0"+minute : ""+minute);
        sb.append(":");
        sb.append(second_ < 10 ? "0"+second_ : ""+second_);
        return sb.toString();
    }

    /**
     * Splits the duration into days, hours, minutes, seconds and milliseconds, but prints only
     * minutes, seconds and hundredths, each followed by a colon. For example, 65,430 ms gives
     * "01:05:43:". Days and hours are dropped, so 3,661,000 ms prints as "01:01:".
     */
    public static  String formatDuration(Long duration) {
        Integer second = 1000;
        Integer minute = second * 60;
        Integer hour = minute * 60;
        Integer day = hour * 24;
        Long dayMore = duration / day;
        Long hourMore = (duration - dayMore * day) / hour;
        Long minuteMore = (duration - dayMore * day - hourMore
                * hour)/minute;
        Long secondMore = (duration - dayMore * day - hourMore * hour
                - minuteMore * minute)
                / second;
        Long millisecond = duration - dayMore * day - hourMore * hour - minuteMore
                * minute - secondMore * second;
        StringBuffer buffer = new StringBuffer();
        if (minuteMore >= 0) {
            buffer.append(minuteMore < 10 ? "0"+minuteMore+":" : minuteMore + ":");
        }
        if (secondMore >= 0) {
            buffer.append(secondMore < 10 ? "0"+secondMore+":" : secondMore + ":");
        }
        // A sub-second part of 0 appends nothing and leaves only two fields. Values from 1 to 9 ms
        // become 00 after integer division.
        if (millisecond > 0) {
            millisecond=millisecond/10;
            if(millisecond==100){
                millisecond=99l;
            }
            buffer.append(millisecond < 10 ? "0"+millisecond+":" : millisecond + ":");
        }
        return buffer.toString();
    }
}
