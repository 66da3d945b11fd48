package com.c3733.sdk.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * ImageView clipped to rounded corners of the given radius, or to a circle when no radius is given
 * (avatars, icons).
 */
public class RoundImageView extends ImageView {

    private final int radius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context) {
        this(context, -1);
    }

    public RoundImageView(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        float r = radius < 0 ? Math.min(getWidth(), getHeight()) / 2f : radius;
        clipPath.reset();
        clipPath.addRoundRect(bounds, r, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
