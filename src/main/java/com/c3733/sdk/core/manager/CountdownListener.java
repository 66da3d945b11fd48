package com.c3733.sdk.core.manager;

/**
 * Receives each second of the SMS countdown; 0 means the send button may be used again.
 */
public interface CountdownListener {
    void onTick(int secondsLeft);
}
