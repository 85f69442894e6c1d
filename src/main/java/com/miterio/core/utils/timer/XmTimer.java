package com.miterio.core.utils.timer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A timer that runs doInTask on its own thread, once after a delay or repeatedly every period.
 * It can be stopped and started again any number of times; starting a running timer restarts it.
 */
public abstract class XmTimer {

    private final boolean mIsDaemon;
    private Timer mTimer;

    /**
     * @param isDaemon whether the timer's thread is a daemon thread, as for java.util.Timer
     */
    public XmTimer(boolean isDaemon) {
        mIsDaemon = isDaemon;
    }

    /**
     * The work to do each time the timer fires, on the timer's thread.
     */
    public abstract void doInTask();

    /**
     * Runs doInTask once, delay ms from now.
     */
    public void start(long delay) {
        start(delay, false);
    }

    /**
     * Runs doInTask period ms from now and, if repeat is set, every period ms after that.
     */
    public synchronized void start(long period, final boolean repeat) {
        stopIfStarted();
        final Timer timer = new Timer(mIsDaemon);
        mTimer = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                doInTask();
                if (!repeat) {
                    // A one-shot timer ends its thread once the task has run.
                    finish(timer);
                }
            }
        };
        if (repeat) {
            timer.schedule(task, period, period);
        } else {
            timer.schedule(task, period);
        }
    }

    private synchronized void finish(Timer timer) {
        timer.cancel();
        if (mTimer == timer) {
            mTimer = null;
        }
    }

    /**
     * Stops the timer if it was started; a task already running finishes.
     */
    public synchronized void stopIfStarted() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
