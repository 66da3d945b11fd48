// Stand-in for the base SDK's SDKActivity: the one proxy Activity the host declares. It creates the
// core.BaseActivity subclass named by the "proxy_type" extra, attaches itself and forwards the lifecycle calls.
package com.c3733.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.c3733.sdk.core.BaseActivity;

import java.lang.reflect.Method;

public class SDKActivity extends Activity {
    private BaseActivity proxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("proxy_type");
        try {
            proxy = (BaseActivity) Class.forName(type).newInstance();
        } catch (Exception e) {
            Log.e("SDKActivity", "no proxy " + type, e);
            super.finish();
            return;
        }
        proxy.attach(this);
        call("onCreate", new Class[]{Bundle.class}, savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (proxy != null) {
            call("onActivityResult", new Class[]{int.class, int.class, Intent.class}, requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (proxy != null && proxy.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (proxy != null) {
            proxy.onWindowFocusChanged(hasFocus);
        }
    }

    /** A finish started here runs the proxy's finish first (which ends by finishing this Activity). */
    @Override
    public void finish() {
        if (proxy != null && !proxy.isFinishCalled()) {
            proxy.finish();
            return;
        }
        super.finish();
    }

    // The proxy's protected lifecycle methods are reached the way the host reaches a class it loaded.
    private void call(String name, Class[] types, Object... args) {
        try {
            Method method = BaseActivity.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(proxy, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            throw new RuntimeException(cause);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
