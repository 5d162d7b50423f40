/*
 * Wraps Android's CountDownTimer behind setters. Set totalTime, intervalTime and the listener
 * before start, which builds a new CountDownTimer from the values at that moment and forwards each
 * tick's remaining milliseconds and the finish to the listener.
 */
package com.albevik.o2o.utils;

import android.os.CountDownTimer;

/**
 * Countdown that reports each tick's remaining ms and the end to a TimeListener.
 */
public class DownTimer {
    private long totalTime;
    private long intervalTime;
    private TimeListener listener;

    public interface TimeListener {
        void onFinish();

        void onInterval(long remainTime);
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setTimerLiener(TimeListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Each call starts a new timer and keeps no reference to it, so calling start twice gives
        // two sets of callbacks that cannot be cancelled from here.
        new CountDownTimer(totalTime, intervalTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The listener is read at every callback, so setting or clearing it after start
                // takes effect from the next tick.
                if (listener != null) listener.onInterval(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (listener != null) listener.onFinish();
            }
        }.start();
    }
}
