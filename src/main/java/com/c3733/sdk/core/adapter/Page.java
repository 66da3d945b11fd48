/*
 * An adapter for the account info list that builds one row per MenuItem. Each row has an optional
 * left icon, a label that takes the free width, a right-aligned value, and an optional right icon.
 * Sizes are design px converted by DensityUtils. Only the right icon of a type 6 row reacts to
 * taps. A tap starts an endless spin on that icon and requests the user info, passing this adapter
 * and the tapped view to LoadCallback.
 */
package com.c3733.sdk.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.ui.floatview.view.MenuListView;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.widget.MenuItem;

import java.util.List;

/**
 * Rows of the account info list (MenuListView): label on the left, value in the item's colour,
 * then the right icon. The refresh icon of the platform-coin row (type 6) reloads the user info
 * (LoadCallback), then the list.
 */
public final class Page extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    MenuListView controller;
    /**
     * A raw list whose elements getView casts to MenuItem; a null list counts as empty.
     */
    private final List items;

    public Page(Context context, MenuListView controller, List items) {
        this.context = context;
        this.controller = controller;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem item = (MenuItem) items.get(position);
        // A fresh row is built on every call; convertView is never reused.
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(DensityUtils.designPxToScreenPx(40), 0, DensityUtils.designPxToScreenPx(28), 0);
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.designPxToScreenPx(92)));
        if (item.icon != null) {
            ImageView iconView = ApiResponse.createImageView(context, item.icon);
            row.addView(iconView, DensityUtils.designPxToScreenPx(40), DensityUtils.designPxToScreenPx(40));
        }
        TextView labelView = ApiResponse.createTextViewFull(context, item.label, 0xff333333, Gravity.LEFT | Gravity.CENTER_VERTICAL,
                false, DensityUtils.designPxToScreenPx(28));
        // Weight 1 with zero width lets the label fill the space left over, pushing the value and
        // right icon to the right edge.
        row.addView(labelView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // A colour of 0 counts as unset and is drawn black.
        TextView valueView = ApiResponse.createTextViewFull(context, item.value, item.color == 0 ? Color.BLACK : item.color,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL, false, DensityUtils.designPxToScreenPx(28));
        row.addView(valueView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (item.rightIcon != null) {
            ImageView rightView = new ImageView(context);
            rightView.setImageBitmap(BitmapLoader.loadBitmap(item.rightIcon));
            int padding = DensityUtils.designPxToScreenPx(10);
            rightView.setPadding(padding, padding, padding, padding);
            // Only the type 6 row's right icon gets the listener; on other rows it is display
            // only.
            if (item.type == 6) {
                rightView.setOnClickListener(this);
            }
            row.addView(rightView, DensityUtils.designPxToScreenPx(52), DensityUtils.designPxToScreenPx(52));
        }
        return row;
    }

    @Override
    public void onClick(View v) {
        // A full turn about the icon's centre, 1000 ms per turn, linear and repeated indefinitely;
        // this method never stops it.
        RotateAnimation rotate = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        v.startAnimation(rotate);
        // LoadCallback receives the spinning view and this adapter along with the user-info
        // result.
        SdkApiClient.getUserInfo(new LoadCallback(this, v));
    }
}
