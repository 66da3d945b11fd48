/*
 * Keeps the pull distance of the list's header band and paints the band on the list's canvas. The
 * list feeds drag deltas through pull, then calls startRefresh or springBack on release. Both
 * animate pullDistance over 200 ms and invalidate the list on each frame, while hide() drops the
 * distance to zero at once. While refreshing, pull is ignored, so the band stays at
 * headerThreshold until hide().
 */
package com.c3733.sdk.core.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.c3733.sdk.core.util.DensityUtils;

/**
 * The pull-down header of a PullRefreshListView: a band drawn over the top of the list, as tall as
 * the pull, with a hint text. Past the list's headerThreshold a release refreshes; startRefresh
 * holds the band open until hide().
 */
final class OverscrollHelper {
    private final PullRefreshListView listView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float pullDistance;
    private boolean refreshing;
    private ValueAnimator animator;

    OverscrollHelper(PullRefreshListView listView) {
        this.listView = listView;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtils.designPxToScreenPx(26));
    }

    boolean isShowing() {
        return pullDistance > 0;
    }

    float getPullDistance() {
        return pullDistance;
    }

    /** Moves the band by delta (negative closes it), never below 0. */
    void pull(float delta) {
        if (refreshing) {
            return;
        }
        // Cancels a running springBack animation so the finger takes over from the current
        // distance.
        stopAnimation();
        // Clamped at zero: from 30, a delta of -50 gives 0 rather than -20, so isShowing turns
        // false.
        pullDistance = Math.max(0, pullDistance + delta);
        listView.invalidate();
    }

    void startRefresh() {
        refreshing = true;
        animateTo(listView.headerThreshold);
    }

    void springBack() {
        animateTo(0);
    }

    void hide() {
        refreshing = false;
        stopAnimation();
        pullDistance = 0;
        listView.invalidate();
    }

    void draw(Canvas canvas) {
        if (!isShowing()) {
            return;
        }
        paint.setColor(0xfff4f4f4);
        canvas.drawRect(0, 0, listView.getWidth(), pullDistance, paint);
        String text = refreshing ? "正在刷新..." : (pullDistance >= listView.headerThreshold ? "松开立即刷新" : "下拉刷新");
        paint.setColor(Color.GRAY);
        // Centres the text vertically in the band. With a pull of 100, an ascent of -20 and a
        // descent of 6, the baseline is 50 + 7 = 57.
        canvas.drawText(text, listView.getWidth() / 2f, pullDistance / 2f - (paint.ascent() + paint.descent()) / 2f, paint);
    }

    private void animateTo(float target) {
        stopAnimation();
        animator = ValueAnimator.ofFloat(pullDistance, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pullDistance = (Float) animation.getAnimatedValue();
                listView.invalidate();
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
