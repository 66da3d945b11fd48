/*
 * Shows stored accounts as a drop-down list under an anchor view, letting the user pick one or
 * remove one. The constructor loads accounts from AccountStore, sizes the window to at most three
 * rows and builds a ListView. Its RecordListAdapter receives this popup so rows can read
 * selectedKey. A pick goes to the PopupItemSelectedListener and closes the window. A removal
 * updates the store, the list and the window size before notifying the PopupItemRemovedListener.
 * The popup registers itself as its own dismiss listener and forwards to whatever listener a
 * caller set.
 */
package com.c3733.sdk.core.ui.editdialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.c3733.sdk.core.adapter.RecordListAdapter;
import com.c3733.sdk.core.util.AccountStore;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.UserInfo;

import java.util.List;

public final class SelectPopup extends PopupWindow implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    private RecordListAdapter adapter;
    private View anchor;
    private PopupItemSelectedListener clickListener;
    private Context context;
    /**
     * Username to highlight, which PopupItemView.bind compares against each row; set it through
     * setSelectedKey so the list redraws.
     */
    public String selectedKey;
    private List<UserInfo> items;
    private ListView listView;
    private PopupWindow.OnDismissListener dismissListener;
    private PopupItemRemovedListener selectListener;

    public SelectPopup(View anchor) {
        this.anchor = anchor;
        this.context = anchor.getContext();
        Context context = this.context;
        // The width is taken once from the anchor's current width, which is 0 if the anchor has
        // not been laid out yet.
        setWidth(this.anchor.getWidth());
        setFocusable(true);
        setOutsideTouchable(true);
        // Registers this object through super because the override below only stores a caller's
        // listener; onDismiss then forwards to it.
        super.setOnDismissListener(this);
        items = AccountStore.loadAccounts();
        // Runs before the ListView exists, which works because it depends only on items.
        updateHeight();
        this.listView = new ListView(context);
        this.listView.setBackgroundDrawable(DrawableUtil.createStrokeCornerRect(Color.WHITE, 0.0F, 0.0F, DensityUtils.toPixel(10), DensityUtils.toPixel(10), DensityUtils.toPixel(1), 0xFFCCCCCC));
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, DrawableUtil.createRoundRect(0x55FF6905, (float) DensityUtils.toPixel(10)));
        selector.addState(new int[0], DrawableUtil.createRoundRect(Color.TRANSPARENT, 0.0F));
        this.listView.setSelector(selector);
        this.listView.setDividerHeight(0);
        this.listView.setCacheColorHint(Color.TRANSPARENT);
        setContentView(this.listView);
        this.adapter = new RecordListAdapter(context, this, items);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    // Shows at most three rows; more entries scroll.
    private void updateHeight() {
        if (items == null || items.isEmpty()) {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            if (items.size() > 3) {
                // Caps the height at three rows: five accounts give toPixel(90) * 3, while two
                // give 2 * toPixel(90).
                setHeight(DensityUtils.toPixel(90) * 3);
            } else {
                setHeight(items.size() * DensityUtils.toPixel(90));
            }
        }
    }

    public final void show() {
        // A negative y offset of toPixel(1) pulls the list up to overlap the anchor's bottom edge.
        showAsDropDown(anchor, 0, -DensityUtils.toPixel(1));
    }

    public final void removeItem(UserInfo account) {
        // Removes from the store, then from the in-memory list, then redraws, so both are updated
        // before the adapter runs.
        AccountStore.removeAccount(account);
        items.remove(account);
        adapter.notifyDataSetChanged();
        updateHeight();
        // Applies the recomputed height to the popup while it is showing.
        update(getWidth(), getHeight());
        if (selectListener != null) {
            selectListener.onItemRemoved(this, account);
        }
    }

    public final void setSelectListener(PopupItemRemovedListener listener) {
        selectListener = listener;
    }

    public final void setClickListener(PopupItemSelectedListener listener) {
        clickListener = listener;
    }

    /**
     * Hides PopupWindow's setter and only stores the listener; this object stays the registered
     * one, and onDismiss calls the stored listener.
     */
    public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
    }

    public final void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
        adapter.notifyDataSetChanged();
    }

    public final void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        // Reports the tapped account only when a listener exists; the popup dismisses on every tap
        // either way.
        if (items != null && !items.isEmpty() && clickListener != null) {
            clickListener.onItemSelected(items.get(position));
        }
        dismiss();
    }
}
