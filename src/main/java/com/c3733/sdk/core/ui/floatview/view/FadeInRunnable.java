/*
 * Posted by FloatIcon.show after the transform is reset, it starts a 300 ms scale animation from
 * SdkUtils on the icon's container.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.view.animation.Animation;

import com.c3733.sdk.core.adapter.SdkUtils;

final class FadeInRunnable implements Runnable {
    private FloatIcon floatIcon;

    FadeInRunnable(FloatIcon floatIcon) {
        this.floatIcon = floatIcon;
    }

    @Override
    public final void run() {
        floatIcon.container.startAnimation(
                SdkUtils.createScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 300L, false, 0, Animation.RESTART));
    }
}
