/*
 * Copies the long-pressed log line's message to the system clipboard, using its tag as the clip
 * label.
 */
package com.c3733.sdk.core.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * A long press copies that log line to the clipboard.
 */
final class LogItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private LogFloatView owner;

    LogItemLongClickListener(LogFloatView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes logList directly, as the adapter's rows do.
        LogEntry entry = (LogEntry) owner.logList.get(position);
        ClipboardManager clipboard = (ClipboardManager) owner.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(entry.tag, entry.message));
        // Returning true consumes the long press.
        return true;
    }
}
