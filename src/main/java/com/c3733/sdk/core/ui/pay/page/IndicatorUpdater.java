/*
 * Moves the pay history's tab indicator under the pager's current tab and makes that tab's title
 * black and bold; it reads tab widths, so it must run after layout.
 */
package com.c3733.sdk.core.ui.pay.page;

final class IndicatorUpdater implements Runnable {
    private PayHistoryPage owner;

    IndicatorUpdater(PayHistoryPage owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        int width = this.owner.tabViews[0].getWidth();
        // Assumes equal tab widths: tab i's centre is i * width + width / 2, so width 200 on item
        // 1 puts it at 300, less 16 design px.
        this.owner.indicator.setTranslationX(((float) ((this.owner.viewPager.getCurrentItem() * width) + (width / 2))) - ((float) this.owner.getPixelWith750(16)));
        this.owner.tabViews[this.owner.viewPager.getCurrentItem()].setTextColor(0xff000000);
        this.owner.tabViews[this.owner.viewPager.getCurrentItem()].getPaint().setFakeBoldText(true);
    }
}
