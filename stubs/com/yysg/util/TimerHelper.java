// Working replacement for the outside policy/splash SDK: a one-shot, pausable countdown on the main looper.
// Created idle; start() begins the countdown, pause()/resume() hold and continue it, destroy() cancels it.
// When it runs out, timeOver() is called once on the main thread.
package com.yysg.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class TimerHelper {

    public interface TimeOver {
        void timeOver();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TimeOver listener;
    private long remainingMs;
    private long startedAt;
    private volatile boolean running;
    private volatile boolean paused;
    private volatile boolean destory;
    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            running = false;
            destory = true;
            listener.timeOver();
        }
    };

    private TimerHelper(long ms, TimeOver listener) {
        this.remainingMs = ms;
        this.listener = listener;
    }

    public static TimerHelper createTimer(int seconds, TimeOver listener) {
        return new TimerHelper(seconds * 1000L, listener);
    }

    public synchronized void start() {
        if (running || destory) return;
        running = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(fire, remainingMs);
    }

    public synchronized void pause() {
        if (!running || paused) return;
        handler.removeCallbacks(fire);
        remainingMs = Math.max(0, remainingMs - (SystemClock.uptimeMillis() - startedAt));
        paused = true;
    }

    public synchronized void resume() {
        if (!running || !paused) return;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(fire, remainingMs);
    }

    public synchronized void destroy() {
        handler.removeCallbacks(fire);
        running = false;
        destory = true;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isDestory() {
        return destory;
    }
}
