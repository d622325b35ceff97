/*
 * Wraps Android's CountDownTimer and passes each tick and the final finish to one optional
 * TickListener; if no listener is set, both events are dropped. The running flag is only stored
 * and returned here. Starting, cancelling or finishing the timer does not change it, so callers
 * must keep it in step themselves.
 */
package com.galvono.code.Utils;

import android.os.CountDownTimer;

//倒计时工具类
public class CountDownHelper extends CountDownTimer {
    public static CountDownHelper instance;
    private TickListener listener;
    private boolean running;//倒计时是否在运行

    public CountDownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * After cancel() the listener gets no onFinish.
     */
    public void stopTimer() {
        cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
