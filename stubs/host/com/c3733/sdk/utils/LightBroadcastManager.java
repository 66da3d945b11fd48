// Stand-in for the base SDK's LightBroadcastManager: in-process broadcasts, delivered on the main thread to the
// receivers registered for the intent's action (as LocalBroadcastManager does).
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.c3733.sdk.GameSDK;

import java.util.ArrayList;
import java.util.List;

public class LightBroadcastManager {
    private static LightBroadcastManager instance;
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private final List<IntentFilter> filters = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized LightBroadcastManager getInstance() {
        if (instance == null) {
            instance = new LightBroadcastManager();
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        int i;
        while ((i = receivers.indexOf(receiver)) >= 0) {
            receivers.remove(i);
            filters.remove(i);
        }
    }

    public synchronized boolean sendBroadcast(final Intent intent) {
        final List<BroadcastReceiver> targets = new ArrayList<>();
        for (int i = 0; i < receivers.size(); i++) {
            // Only the intent's action is checked against each filter, unlike
            // LocalBroadcastManager, which also matches the intent's type, scheme, data and
            // categories.
            if (filters.get(i).hasAction(intent.getAction())) {
                targets.add(receivers.get(i));
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Context context = GameSDK.defaultSDK().getContext();
                for (BroadcastReceiver receiver : targets) {
                    synchronized (LightBroadcastManager.this) {
                        if (!receivers.contains(receiver)) continue;
                    }
                    receiver.onReceive(context, intent);
                }
            }
        });
        return true;
    }
}
