package com.c3733.sdk.core.widget;

import android.widget.TextView;

/**
 * Builds and starts a TextLoading on a text view.
 */
public final class TextLoadingBuilder {
    private TextView textView;

    public TextLoadingBuilder setTextView(TextView textView) {
        this.textView = textView;
        return this;
    }

    public TextLoading build() {
        TextLoading loading = new TextLoading(textView);
        loading.start();
        return loading;
    }
}
