package com.c3733.sdk.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.webkit.WebView;

/**
 * WebView of the SDK's cards: configure(radius) rounds its corners to the card's.
 */
public class SdkWebView extends WebView {

    private int radius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public SdkWebView(Context context) {
        super(context);
    }

    public void configure(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (radius <= 0) {
            super.draw(canvas);
            return;
        }
        // the page scrolls inside the view, so the clip follows the scroll offset
        bounds.set(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
