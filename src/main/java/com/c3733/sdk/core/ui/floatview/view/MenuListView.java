/*
 * Builds a white screen with a header bar (title and back arrow) over a ListView whose rows come
 * from a Page adapter backed by the items list. initViews must run before initData, which creates
 * the list and adapter, and populateItems then rebuilds three rows from the UserInfo singleton,
 * both at setup and each time the view is attached to a window. Clicks go back through onClick to
 * the host FloatMenuView: the back arrow asks it to refresh and restore its view, and the footer
 * button asks it to show a web page.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.Page;
import com.c3733.sdk.core.api.MessageUnreadCount;
import com.c3733.sdk.core.bean.UserInfo;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.bindphone.AccountInputDialog;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.MenuItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public final class MenuListView extends BaseScreenLayout {

    private TextView titleView;
    private ImageView backButton;
    private ListView listView;
    private TextView footerButton;

    /**
     * Backing list shared with the adapter; populateItems changes it in place, so the adapter sees
     * new rows after notifyDataSetChanged.
     */
    private List items;
    private Page adapter;

    private FloatMenuView host;
    AccountInputDialog presenter;

    public MenuListView(Context context, FloatMenuView host) {
        super(context);
        this.host = host;
    }

    @Override
    protected void initListeners() {
        footerButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Item clicks go to a separate listener; ListView click positions count the header tip row
        // added in initViews as position 0, so the first menu row arrives as position 1.
        listView.setOnItemClickListener(new NicknameItemListener(this));
    }

    @Override
    protected void initViews(Context context) {
        setBackgroundColor(Color.WHITE);
        RelativeLayout header = new RelativeLayout(context);
        header.setOnClickListener(this);
        // Gives the header an id so the list can be placed under it with RelativeLayout.BELOW;
        // without an id that rule has nothing to anchor to.
        header.setId(header.hashCode());
        header.setBackgroundColor(Color.WHITE);
        this.addView(header, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(92)));

        this.titleView = ApiResponse.createTextViewFull(context, Strings.menuTitle, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        header.addView(this.titleView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        this.backButton = ApiResponse.createImageView(context, "arrow_left_black");
        this.backButton.setPadding(getPixelWith750(28), getPixelWith750(27), getPixelWith750(28), getPixelWith750(27));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getPixelWith750(77), getPixelWith750(92));
        header.addView(this.backButton, layoutParams);

        View divider = new View(context);
        divider.setBackgroundColor(-1315861);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(1));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        header.addView(divider, layoutParams);

        this.listView = new ListView(context);
        // A selector of two transparent colours removes the pressed highlight on rows.
        this.listView.setSelector(DrawableUtil.createColorSelector(Color.TRANSPARENT, Color.TRANSPARENT));
        this.listView.setDividerHeight(0);
        this.listView.setCacheColorHint(Color.TRANSPARENT);
        this.listView.setBackgroundColor(Color.WHITE);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, header.getId());
        this.addView(this.listView, layoutParams);

        LinearLayout footer = new LinearLayout(context);
        footer.setClickable(true);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        // The large top padding leaves space between the last menu row and the button, since the
        // footer scrolls with the rows inside the list.
        footer.setPadding(getPixelWith750(90), getPixelWith750(400), getPixelWith750(90), getPixelWith750(15));
        this.footerButton = ApiResponse.createButton(context, getPixelWith750(45), Strings.menuFooterButton);
        footer.addView(this.footerButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPixelWith750(90)));
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        this.listView.addFooterView(footer);

        TextView headerText = ApiResponse.createTextViewFull(context, Strings.menuHeaderTip, -5131855, Gravity.LEFT, false, getPixelWith750(40));
        headerText.setPadding(getPixelWith750(40), getPixelWith750(20), getPixelWith750(40), getPixelWith750(20));
        this.listView.addHeaderView(headerText);
    }

    /**
     * Rebuilds the rows from scratch; clearing first keeps repeated calls (from initData and every
     * attach) from duplicating entries. Each MenuItem carries a numeric id (1, 2, 6), a label, the
     * current UserInfo value and an optional icon name; only the username row has no icon. Needs
     * items and adapter to exist, so it must not run before initData or after release.
     */
    public final void populateItems() {
        UserInfo user = UserInfo.getInstance();
        this.items.clear();
        this.items.add(new MenuItem(1, null, Strings.labelUsername, user.username, Color.BLACK, null));
        this.items.add(new MenuItem(2, null, Strings.labelNickname, user.nickname, -7237231, "arrow_right_dg"));
        this.items.add(new MenuItem(6, null, Strings.labelPtb, user.ptb, -104960, "refresh_org"));
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData(Context context) {
        this.items = new ArrayList();
        this.adapter = new Page(getContext(), this, this.items);
        this.listView.setAdapter(this.adapter);
        populateItems();
        // The footer button starts hidden; the footer branch in onClick can only fire once it is
        // made visible.
        this.footerButton.setVisibility(View.GONE);
    }

    /**
     * Drops references so the views, adapter and host can be collected; items is cleared before it
     * is nulled, which also empties the adapter's rows. After this, populateItems and onClick
     * would dereference null fields, so the view must not be reused.
     */
    public final void release() {
        this.titleView = null;
        this.listView = null;
        this.footerButton = null;
        this.adapter = null;
        this.items.clear();
        this.items = null;
        this.host = null;
        this.presenter = null;
    }

    protected final void onAttachedToWindow() {
        // Rebuilds rows on each attach so values changed in UserInfo while the screen was away
        // show up.
        populateItems();
        super.onAttachedToWindow();
    }

    public final void onClick(View view) {
        if (view == this.footerButton) {
            this.host.showPage(MessageUnreadCount.getPlatCoinUrl(), Strings.platCoinTitle);
        } else if (view == this.backButton) {
            // The host refreshes first, then restores its previous view.
            this.host.refreshOnShow();
            this.host.restoreView();
        }
    }

    /**
     * Adds no handling of its own; key events go straight to the base class.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
