package com.c3733.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * A core screen hosted by the base SDK's proxy Activity (SDKActivity, started with the class name as its
 * proxy_type extra). The proxy attaches itself and forwards its lifecycle calls here.
 */
public class BaseActivity {
    private Activity activity;
    private boolean finishCalled;

    public final void attach(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    protected void onCreate(Bundle savedInstanceState) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void setContentView(View view) {
        activity.setContentView(view);
    }

    public void finish() {
        finishCalled = true;
        activity.finish();
    }

    /** Whether finish() has run, so the host does not forward its own finish back here. */
    public final boolean isFinishCalled() {
        return finishCalled;
    }
}
