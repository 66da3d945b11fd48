package com.c3733.sdk.core.ui.floatview.view;

/**
 * Puts the indicator under the current tab once the tabs have their width, with the same
 * centring formula as onPageScrolled at offset 0, and highlights that tab.
 */
final class TabIndicatorUpdater implements Runnable {
    private TabPagerView owner;

    TabIndicatorUpdater(TabPagerView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.onPageScrolled(owner.pager.getCurrentItem(), 0, 0);
        owner.onPageSelected(owner.pager.getCurrentItem());
    }
}
