package com.c3733.sdk.core.speed;

import android.content.Context;

/**
 * Stand-in for the engine that speeds up the game's clock (not rebuilt here). Holds the speed factor in force for the game and reports each change to the one callback set
 * (the open speed panel sets none; onDismiss clears it).
 */
public final class SpeedHelper {
    private static SpeedHelper instance;

    private Context context;
    private SpeedCallback callback;
    private float speed = 1f;

    public static synchronized SpeedHelper getInstance() {
        if (instance == null) {
            instance = new SpeedHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCallback(SpeedCallback callback) {
        this.callback = callback;
    }

    void setSpeed(float speed) {
        this.speed = speed;
        if (callback != null) {
            callback.onSpeedChanged(speed);
        }
    }
}
