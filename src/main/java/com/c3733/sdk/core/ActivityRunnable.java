/*
 * Runnable that defers starting a payment on the given Activity by calling the shared CoreApi's
 * startPayment when run.
 */
package com.c3733.sdk.core;

import android.app.Activity;

final class ActivityRunnable implements Runnable {

    private CoreApi api;
    private Activity activity;

    ActivityRunnable(CoreApi api, Activity activity) {
        this.api = api;
        this.activity = activity;
    }

    @Override
    public final void run() {
        api.startPayment(activity);
    }
}
