/*
 * Adapter that reads LogFloatView's logList directly on every call, so the row count and row
 * contents follow the list as lines are added. Rows are plain TextViews that the list reuses.
 */
package com.c3733.sdk.core.view;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the debug log window: time, tag and message, red for errors and yellow for warnings.
 */
final class LogAdapter extends BaseAdapter {
    /**
     * Its logList is read in place, not copied.
     */
    private LogFloatView owner;

    LogAdapter(LogFloatView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.logList.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.logList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast back to TextView, which works because every row is created here
        // as one; the text size is set only when the row is created.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(parent.getContext());
            textView.setTextSize(11);
        }
        LogEntry entry = (LogEntry) getItem(position);
        textView.setText(entry.time + " " + entry.tag + ": " + entry.message);
        // ERROR and above (including ASSERT) are shown in red, WARN in yellow and every other
        // priority in white.
        textView.setTextColor(entry.type >= Log.ERROR ? 0xffda242a
                : entry.type == Log.WARN ? Color.YELLOW : Color.WHITE);
        return textView;
    }
}
