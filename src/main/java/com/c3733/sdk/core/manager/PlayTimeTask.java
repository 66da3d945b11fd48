package com.c3733.sdk.core.manager;

import java.util.TimerTask;

/**
 * The play-time tick: each run adds the time since the last one to the day's total.
 */
final class PlayTimeTask extends TimerTask {
    private PlayTimeTracker tracker;

    PlayTimeTask(PlayTimeTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        PlayTimeTracker.updatePlayTime(tracker);
    }
}
