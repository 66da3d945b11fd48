package com.c3733.sdk.core.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PagerAdapter over a fixed list of page views: given at construction or added with addPage
 * before the adapter is set on the pager.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<View> pages = new ArrayList<View>();

    public ViewPagerAdapter(View... pages) {
        this.pages.addAll(Arrays.asList(pages));
    }

    public void addPage(View page) {
        pages.add(page);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        if (page.getParent() != container) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
