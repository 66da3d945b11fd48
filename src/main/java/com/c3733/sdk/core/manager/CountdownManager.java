package com.c3733.sdk.core.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * One SMS countdown shared by every page with a send-code button, so leaving a page and coming
 * back does not allow a second code before the time is up. Only the attached page listens.
 */
public final class CountdownManager {

    private static CountdownManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountdownListener listener;
    private int secondsLeft;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                stop();
            } else {
                handler.postDelayed(this, 1000);
            }
            if (listener != null) {
                listener.onTick(secondsLeft);
            }
        }
    };

    public static synchronized CountdownManager getInstance() {
        if (instance == null) {
            instance = new CountdownManager();
        }
        return instance;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void start(int seconds) {
        handler.removeCallbacks(tick);
        secondsLeft = seconds;
        running = true;
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        running = false;
        secondsLeft = 0;
    }
}
