package com.c3733.sdk.core.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1, sent 500 ms after the last added line, scrolls the list to the newest line.
 */
final class LogRefreshHandler extends Handler {
    private LogFloatView owner;

    LogRefreshHandler(LogFloatView owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            owner.recordListView.setSelection(owner.logList.size() - 1);
        }
    }
}
