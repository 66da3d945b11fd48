/*
 * Runnable posted by TabbedPagerView that centres the underline indicator under the pager's
 * current tab and colours that tab's text green.
 */
package com.c3733.sdk.core.ui.login2;

import android.annotation.SuppressLint;

final class TabIndicatorUpdater implements Runnable {
    private TabbedPagerView owner;

    TabIndicatorUpdater(TabbedPagerView owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public final void run() {
        int basicWidth = owner.tabs[0].getWidth();
        owner.indicator.setTranslationX(basicWidth * owner.viewPager.getCurrentItem() + basicWidth / 2
                - owner.px(16));

        owner.tabs[owner.viewPager.getCurrentItem()].setTextColor(0xFF0FB089);
    }
}
