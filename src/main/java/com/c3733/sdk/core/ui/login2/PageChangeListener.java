package com.c3733.sdk.core.ui.login2;

import android.support.v4.view.ViewPager;

/**
 * Marks the tab of the page the pager shows.
 */
final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private TabbedView owner;

    PageChangeListener(TabbedView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        owner.firstTab.setSelected(position == 0);
        owner.secondTab.setSelected(position == 1);
    }
}
