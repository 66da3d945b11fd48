/*
 * Copies the view's text, swaps each URLSpan for a ClickableSpan over the same range, puts the
 * text back and turns on link-tap handling. Taps reach the listener only after both steps.
 */
package com.c3733.sdk.core.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the links (URLSpans, e.g. from Html.fromHtml) of a text view tappable: each tap hands
 * the link's href to the listener instead of opening it, drawn in the given colour.
 */
public class LinkUtils {
    public static void setupLinks(TextView textView, final int color, final boolean underline,
                                  final OnLinkClickListener listener) {
        // The copy keeps existing spans and can be edited whatever type getText returns.
        SpannableString text = new SpannableString(textView.getText());
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // URLSpan is itself a ClickableSpan, so it is removed first; left in place, a tap
            // would also run its own onClick and open the link.
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The listener is only called on a tap, so a null listener fails then, not
                    // during setup.
                    listener.onLinkClick(span.getURL());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(underline);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        // Without LinkMovementMethod the TextView sends no taps to ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void applyLinks(TextView textView, int color, boolean underline, OnLinkClickListener listener) {
        setupLinks(textView, color, underline, listener);
    }
}
