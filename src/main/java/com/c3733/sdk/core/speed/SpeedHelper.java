package com.c3733.sdk.core.speed;

import android.content.Context;

/**
 * Stand-in for the engine that speeds up the game's clock (not rebuilt here). Reports each change of the game's speed factor to the one callback set
 * (the open speed panel sets none; onDismiss clears it).
 */
public final class SpeedHelper {
    private static SpeedHelper instance;

    private SpeedCallback callback;

    public static synchronized SpeedHelper getInstance() {
        if (instance == null) {
            instance = new SpeedHelper();
        }
        return instance;
    }

    public void init(Context context) {
    }

    public void setCallback(SpeedCallback callback) {
        this.callback = callback;
    }

    void setSpeed(float speed) {
        if (callback != null) {
            callback.onSpeedChanged(speed);
        }
    }
}
