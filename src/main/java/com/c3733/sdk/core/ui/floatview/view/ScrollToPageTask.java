package com.c3733.sdk.core.ui.floatview.view;

/**
 * Posted so the pager has its adapter and size before it is moved to the page.
 */
final class ScrollToPageTask implements Runnable {
    private TabPagerView owner;
    private int index;

    ScrollToPageTask(TabPagerView owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        owner.pager.setCurrentItem(index);
    }
}
