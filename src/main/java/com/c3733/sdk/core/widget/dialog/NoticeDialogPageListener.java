/*
 * Keeps NoticeDialog's link url and dots in step with the selected page, using the dialog's
 * package-private items, indicators and url.
 */
package com.c3733.sdk.core.widget.dialog;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.c3733.sdk.core.api.BannerBean;

/**
 * Title: NoticeDialogPageListener
 * Description:
 * 公告页面滑动事件监听，目的是将ViewPager体现在底部翻页指示上
 */

final class NoticeDialogPageListener implements ViewPager.OnPageChangeListener {

    private NoticeDialog owner;

    NoticeDialogPageListener(NoticeDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * 页面选中后更新当前页面url，以及底部翻页指示
     */
    @Override
    public final void onPageSelected(int position) {
        // position indexes items directly; selecting page 2 sets url to item 2's url and marks
        // only dot 2 as current.
        owner.url = ((BannerBean) owner.items.get(position)).url;
        for (int i = 0; i < owner.indicators.size(); ++i) {
            boolean current = i == position;
            owner.updateIndicator(current, (ImageView) owner.indicators.get(i));
        }
    }

}
