/*
 * A TimerTask that on each run decrements its count, posts the new value to a Handler, and stops
 * its whole Timer once the count reaches zero.
 */
package com.pelbelor.hyw.aphone.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each run counts one second down and sends MSG_COUNT_DOWN with the seconds left in arg1; at 0 the
 * timer stops.
 */
public class CountDownTask extends TimerTask {

    public static final int MSG_COUNT_DOWN = 0x1001;

    private final Timer timer;
    private final Handler handler;
    private int remaining;

    public CountDownTask(Timer timer, Handler handler, int seconds) {
        this.timer = timer;
        this.handler = handler;
        this.remaining = seconds;
    }

    @Override
    public void run() {
        // Decrement first: 3 seconds posts 2, then 1, then 0, and the run that posts 0 cancels.
        remaining--;
        Message msg = handler.obtainMessage(MSG_COUNT_DOWN);
        msg.arg1 = remaining;
        handler.sendMessage(msg);
        if (remaining <= 0) {
            cancel();
        }
    }

    public int getRemaining() {
        return remaining;
    }

    @Override
    public boolean cancel() {
        // Cancelling the Timer also ends any other task scheduled on it.
        timer.cancel();
        return super.cancel();
    }
}
