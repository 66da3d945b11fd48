// Stand-in for the base SDK's OnLoginListener: the game's login listener.
package com.c3733.sdk.listener;

public interface OnLoginListener {
    void loginSuccess(LoginCallback callback);

    void loginCancel();
}
