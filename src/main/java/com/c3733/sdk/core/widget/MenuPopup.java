/*
 * Drop-down list of entries anchored to a view. setCallback appends one tappable text row per
 * entry, and show() opens the list below the anchor. A tap dismisses the popup and forwards the
 * entry's id to the page set by setPage. Each row carries its entry as its tag, which is how
 * onClick finds the id. Without a page, a tap only closes the menu.
 */
package com.c3733.sdk.core.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;

/**
 * Drop-down menu under a title-bar button. Each setCallback adds an entry; choosing one closes the
 * menu and sends the entry's id to the page (PageContainer.onEvent).
 */
public class MenuPopup extends PopupWindow implements View.OnClickListener {
    private final View anchor;
    private final LinearLayout list;
    private PageContainer page;

    public MenuPopup(View anchor) {
        super(anchor.getContext());
        this.anchor = anchor;
        list = new LinearLayout(anchor.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundDrawable(DrawableUtil.createRoundRect(Color.WHITE, (float) DensityUtils.designPxToScreenPx(12)));
        setContentView(list);
        setWidth(DensityUtils.designPxToScreenPx(240));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Making the popup focusable and outside-touchable lets a tap outside it, or the back key,
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setPage(PageContainer page) {
        this.page = page;
    }

    /** Adds an entry. */
    public void setCallback(MenuCallback entry) {
        TextView item = ApiResponse.createTextViewFull(anchor.getContext(), entry.getTitle(), 0xff333333, Gravity.CENTER,
                false, DensityUtils.designPxToScreenPx(28));
        // onClick casts this tag back to MenuCallback, so rows must only be added through this
        // method.
        item.setTag(entry);
        item.setOnClickListener(this);
        list.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.designPxToScreenPx(88));
    }

    public void show() {
        showAsDropDown(anchor, 0, 0, Gravity.RIGHT);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (page != null) {
            page.onEvent(((MenuCallback) v.getTag()).getId());
        }
    }
}
