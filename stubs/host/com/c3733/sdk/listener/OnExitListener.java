// Stand-in for the base SDK's OnExitListener: the game's exit-dialog listener.
package com.c3733.sdk.listener;

public interface OnExitListener {
    void onExit();

    void onBackGame();
}
