package com.c3733.sdk.core.speed;

/**
 * Told the game speed factor each time it changes (1 is normal speed).
 */
public interface SpeedCallback {
    void onSpeedChanged(float speed);
}
