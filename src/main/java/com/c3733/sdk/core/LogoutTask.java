/*
 * Logs out the core instance; logoutWithAuth posts it after 500 ms.
 */
package com.c3733.sdk.core;

final class LogoutTask implements Runnable {
    @Override
    public final void run() {
        CoreApi.getCoreApi().logout();
    }
}
