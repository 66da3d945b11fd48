/*
 * Restyles SimpleNoticeDialog's dots when a page is selected; scroll callbacks do nothing.
 */
package com.c3733.sdk.core.widget.dialog;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

/**
 * Title: SimpleNoticeDialogPageListener
 * Description:
 * 公告页面滑动事件监听，目的是将ViewPager体现在底部翻页指示上
 */

final class SimpleNoticeDialogPageListener implements ViewPager.OnPageChangeListener {

    private SimpleNoticeDialog owner;

    SimpleNoticeDialogPageListener(SimpleNoticeDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 页面选中后更新底部翻页指示
     */
    @Override
    public final void onPageSelected(int position) {
        // Marks only the dot at position as current; selecting position 1 of three leaves dots 0
        // and 2 outlined.
        for (int i = 0; i < owner.indicators.size(); ++i) {
            boolean current = i == position;
            owner.updateIndicator(current, (ImageView) owner.indicators.get(i));
        }
    }

}
