/*
 * Shows the price levels held by the ActivityRepository singleton as a styled table of
 * PriceItemView rows. The list is read once, in the constructor. Row 0 is the header, with its own
 * text colour and rounded top corners. The rows after it alternate between two fills by index
 * parity. The last row gets rounded bottom corners, extra bottom padding and a visible divider.
 */
package com.c3733.sdk.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.c3733.sdk.core.bean.ActivityRepository;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.widget.PriceItemView;

import java.util.List;

@SuppressLint("ResourceAsColor")
public final class ItemListAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null; getCount reports zero rows when this list is null or empty.
     */
    private List items;
    private int padding;

    public ItemListAdapter(Context context) {
        this.context = context;
        this.items = ActivityRepository.getInstance().getPriceLevels();
        // 40dp in pixels, used as left and right padding on every row and as bottom padding on the
        // last row only.
        this.padding = DensityUtils.dpToPx(40);
    }

    @Override
    public final int getCount() {
        if (this.items != null && !this.items.isEmpty()) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PriceItemView itemView;
        // A recycled view is cast directly, since this adapter only ever creates PriceItemView
        // rows.
        if (convertView == null) {
            itemView = new PriceItemView(this.context);
        } else {
            itemView = (PriceItemView) convertView;
        }
        if (position == 0) {
            // Header row: rounded top corners
            itemView.setTextColor(-8760534);
            itemView.setBackgroundDrawable(
                    DrawableUtil.createShapeDrawable(-662834, itemView.getPixelWith750(24), itemView.getPixelWith750(24),
                            0.0f, 0.0f, itemView.getPixelWith750(1), -2901086));
        } else {
            itemView.setTextColor(Color.BLACK);
            // Last row gets rounded bottom corners
            boolean last = (position == (this.items.size() - 1));
            // Odd positions are white and even positions use the other fill, so row 1 is white,
            // row 2 is tinted, row 3 is white again.
            itemView.setBackgroundDrawable(DrawableUtil.createShapeDrawable(position % 2 == 1 ? Color.WHITE : -657930,
                    0.0f, 0.0f, last ? itemView.getPixelWith750(24) : 0.0f, last ? itemView.getPixelWith750(24) : 0.0f,
                    itemView.getPixelWith750(1), -2901086));
        }
        itemView.setInfo((DensityUtils) this.items.get(position));
        itemView.setPadding(this.padding, 0, this.padding,
                (position == this.items.size() - 1) ? this.padding : 0);
        itemView.setDividerVisible(position == this.items.size() - 1);
        return itemView;
    }
}
