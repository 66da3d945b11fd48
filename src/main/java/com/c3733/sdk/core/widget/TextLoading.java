package com.c3733.sdk.core.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Animates a text view as "text", "text.", "text..", "text..." (every 400 ms) until stop(), which
 * puts the text back. Built by TextLoadingBuilder, which starts it.
 */
public final class TextLoading implements Runnable {
    private final TextView textView;
    private final CharSequence text;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int dots;

    TextLoading(TextView textView) {
        this.textView = textView;
        this.text = textView.getText();
    }

    void start() {
        handler.post(this);
    }

    @Override
    public void run() {
        StringBuilder builder = new StringBuilder(text);
        for (int i = 0; i < dots; i++) {
            builder.append('.');
        }
        textView.setText(builder);
        dots = (dots + 1) % 4;
        handler.postDelayed(this, 400);
    }

    public void stop() {
        handler.removeCallbacks(this);
        textView.setText(text);
    }
}
