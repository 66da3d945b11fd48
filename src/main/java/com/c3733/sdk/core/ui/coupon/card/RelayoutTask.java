package com.c3733.sdk.core.ui.coupon.card;

import android.graphics.Color;

/**
 * Moves the indicator under the current tab of the coupon centre and highlights that tab, once
 * the tabs have their widths.
 */
final class RelayoutTask implements Runnable {

    private CouponPanel owner;

    RelayoutTask(CouponPanel panel) {
        owner = panel;
    }

    @Override
    public final void run() {
        int width = owner.tabViews[0].getWidth();
        int current = owner.pager.getCurrentItem();
        owner.indicator.setTranslationX(width * current + width / 2 - owner.getPixelWith750(16));
        owner.tabViews[current].setTextColor(Color.BLACK);
        owner.tabViews[current].getPaint().setFakeBoldText(true);
    }
}
