/*
 * Moves RebateTabBar's indicator under the current pager tab and makes that label black and bold,
 * using laid-out tab widths.
 */
package com.c3733.sdk.core.ui.rebate;

import android.graphics.Color;

final class IndicatorUpdater implements Runnable {
    private RebateTabBar owner;

    IndicatorUpdater(RebateTabBar rebateTabBar) {
        this.owner = rebateTabBar;
    }

    @Override
    public final void run() {
        int width = this.owner.tabs[0].getWidth();
        // The centre of tab i is i*width+width/2, minus half the 32-unit indicator width.
        this.owner.indicator.setTranslationX(((float) ((this.owner.pager.getCurrentItem() * width) + (width / 2))) - ((float) this.owner.getPixelWith750(16)));
        this.owner.tabs[this.owner.pager.getCurrentItem()].setTextColor(Color.BLACK);
        this.owner.tabs[this.owner.pager.getCurrentItem()].getPaint().setFakeBoldText(true);
    }
}
