/*
 * Draws one tab as a centred icon above a title, with a small red badge view pinned near the top
 * right of that group. The badge starts invisible. bind takes the tab's id, icons, title and
 * optional icon size from a TabItem. setSelected changes the title colour and loads either the
 * selected or the normal icon through BitmapLoader, so the icon changes with selection only after
 * bind has stored an item.
 */
package com.c3733.sdk.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.TabItem;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;

/**
 * A TabSpec view class showing an icon on top of a title.
 * 
 */
@SuppressLint("ResourceAsColor")
public final class TabItemView extends BaseScreenLayout {

    private LinearLayout container;
    private ImageView iconView;
    private TextView titleView;
    private View badgeView;

    private TabItem item;

    public TabItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initViews(Context context) {
        container = new LinearLayout(context);
        // The badge's ALIGN_RIGHT and ALIGN_TOP rules need the container to have an id, so its
        // hash code is used as one.
        container.setId(container.hashCode());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        android.widget.RelativeLayout.LayoutParams params;
        params = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(container, params);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                getPixelWith750(36), getPixelWith750(36));
        container.addView(iconView, iconParams);

        titleView = ApiResponse.createSimpleTextView(context, "", 0xff919191,
                getPixelWith750(22));
        titleView.setPadding(0, getPixelWith750(8), 0, 0);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(titleView, titleParams);

        badgeView = new View(context);
        badgeView.setVisibility(INVISIBLE);
        badgeView.setBackgroundDrawable(DrawableUtil.createRoundRect(
                0xffff0000, getPixelWith750(10)));
        android.widget.RelativeLayout.LayoutParams badgeParams;
        badgeParams = new android.widget.RelativeLayout.LayoutParams(
                getPixelWith750(17), getPixelWith750(17));
        badgeParams.addRule(ALIGN_RIGHT, container.getId());
        badgeParams.addRule(ALIGN_TOP, container.getId());
        // The negative right margin places the badge 20 units past the container's right edge
        // while keeping it level with the container's top.
        badgeParams.rightMargin = -getPixelWith750(20);
        addView(badgeView, badgeParams);
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setSelected(boolean selected) {
        // Returns early when the state does not change, so the icon bitmap is not reloaded
        // needlessly.
        if (selected == isSelected()) {
            return;
        }

        if (selected) {
            titleView.setTextColor(0xff0fb089);
        } else {
            titleView.setTextColor(0xff919191);
        }
        if (this.item != null) {
            iconView.setImageBitmap(BitmapLoader.loadBitmap(selected ? this.item.selectedIcon : this.item.icon));
        }
        // The parent setter is called last, so the isSelected check above still sees the old
        // state.
        super.setSelected(selected);
    }

    public void bind(TabItem item) {
        if (item == null) {
            return;
        }

        this.item = item;
        // The view id becomes item.id. TabBar uses it to match selections and passes it to its
        // listener.
        this.setId(item.id);
        iconView.setImageBitmap(BitmapLoader.loadBitmap(item.icon));
        titleView.setText(item.title);
        // A zero width or height keeps the default 36-unit icon size. A nonzero height also
        // removes the 8-unit gap above the title.
        if (item.width != 0) {
            iconView.getLayoutParams().width = item.width;
        }
        if (item.height != 0) {
            iconView.getLayoutParams().height = item.height;
            titleView.setPadding(0, 0, 0, 0);
        }
    }
}
