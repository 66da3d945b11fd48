/*
 * Wraps the given HttpTask in a new HttpTask and keeps an optional callback and a handler, then
 * starts login through initSdk with a LoginFailureCallback that reads these fields.
 */
package com.c3733.sdk.core.api;

public final class LoginTask {

    HttpTask launcher;
    LoginTaskCallback callback;
    CallbackHandler handler;

    public LoginTask(HttpTask task, CallbackHandler ch) {
        this.launcher = new HttpTask(task);
        handler = ch;
    }

    public final LoginTask setCallback(LoginTaskCallback callback) {
        this.callback = callback;
        return this;
    }

    public final void startLogin() {

        SdkApiClient.initSdk(new LoginFailureCallback(this));
    }
}
