/*
 * Builds and runs a slide-in side panel shown inside a ReplyDialog. The panel is a left-aligned
 * content area holding a page container, a tab bar and a column of record, hide and back buttons.
 * Pages (main, coupon, settings, badge, guide, info) are created on first request and handed to a
 * ViewStack, which swaps them inside the page container. show() creates the dialog on first use,
 * animates the panel in and fetches user info. The user-facing close paths (buttons, backdrop tap,
 * back key, swipe, failed fetch) all end in animateHide(), and the helper classes in this package
 * reach into its package-private fields.
 */
package com.c3733.sdk.core.ui.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.bean.UserInfo;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.MessageUnreadCount;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.coupon.card.CouponPanel;
import com.c3733.sdk.core.ui.dialog.DialogHost;
import com.c3733.sdk.core.ui.floatview.bindphone.CarouselPopupView;
import com.c3733.sdk.core.ui.floatview.view.WebFloatView;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.ui.record.RecordListView;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.util.TabItem;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.view.PageContainer;
import com.c3733.sdk.core.view.ViewStack;
import com.c3733.sdk.core.widget.TabBar;
import com.c3733.sdk.core.widget.dialog.ReplyDialog;
import com.c3733.sdk.utils.LightBroadcastManager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public final class FloatMenuView extends BaseScreenLayout implements DialogInterface.OnKeyListener, FloatController {
    /**
     * The sliding panel itself, panelWidth wide; SwipeDismissView moves and fades it by setting
     * its X and alpha.
     */
    RelativeLayout contentLayout;
    /**
     * Decides which page fills slideView; its getCurrent() is what the back key and the swipe
     * handler consult.
     */
    ViewStack viewManager;
    RecordListView infoPanel;
    WebFloatView tipPopup;
    WebFloatView guidePopup;
    /**
     * Window hosting this layout; null until the first show() and again after release(), and
     * animateHide() does nothing while it is null.
     */
    ReplyDialog dialog;
    com.c3733.sdk.core.ui.floatview.view.FloatMenuView mainView;
    /**
     * Pixel width of contentLayout for the current orientation, read by SwipeDismissView for its
     * two-thirds thresholds.
     */
    int panelWidth;
    private PageContainer slideView;
    private LinearLayout buttonColumn;
    private TextView backButton;
    private TextView hideButton;
    private DialogHost badgePanel;
    private CouponPanel couponView;
    private TabPagerView settingsView;
    private TabBar tabBar;
    private TextView recordButton;
    private List menuItems;
    private boolean firstWindowFocus = true;
    /**
     * The caller's listener, kept so show() can reinstall it after a hide has swapped in
     * hideFinishListener.
     */
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Checked by animateHide(), so a close request arriving while this is true is ignored.
     */
    boolean animating = false;
    DialogInterface.OnDismissListener hideFinishListener = new HideFinishListener(this);
    /**
     * Registered for the "c_f_c" action only while attached to a window; sendShowBroadcast() posts
     * that action.
     */
    private BroadcastReceiver floatBroadcastReceiver = new MenuBroadcastReceiver(this);

    public FloatMenuView(Context context) {
        super(context);
    }

    /**
     * The local broadcast only reaches menus currently attached to a window (see
     * onAttachedToWindow).
     */
    public static void sendShowBroadcast() {
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("c_f_c"));
    }

    /**
     * Creates the web page once, and loads the VIP URL only at that moment and only when it is
     * non-empty; later calls show the same page without reloading.
     */
    static void showGuidePopup(FloatMenuView menuView) {
        if (menuView.guidePopup == null) {
            menuView.guidePopup = new WebFloatView(menuView.getContext(), menuView);
            if (!TextUtils.isEmpty(MessageUnreadCount.getVipUrl())) {
                menuView.guidePopup.loadUrl(MessageUnreadCount.getVipUrl());
            }
        }
        menuView.viewManager.show(menuView.guidePopup);
    }

    static void showInfoPanel(FloatMenuView menuView) {
        if (menuView.infoPanel == null) {
            menuView.infoPanel = new RecordListView(menuView.getContext(), menuView);
        }
        menuView.viewManager.show(menuView.infoPanel);
    }

    /**
     * Slides contentLayout out by its own width while fading it, with HideAnimationListener told
     * of its progress; skipped when the dialog was never created or was released, or while
     * animating is set.
     */
    void animateHide() {
        if (animating || dialog == null) {
            return;
        }

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(SdkUtils.slideOut(contentLayout.getLayoutParams().width));
        animationSet.addAnimation(SdkUtils.fadeOut());
        animationSet.setAnimationListener(new HideAnimationListener(this));
        contentLayout.startAnimation(animationSet);
    }

    /**
     * Reapplies the orientation-dependent sizes to the existing views instead of rebuilding them.
     * The widths add up: landscape is 97 (tab column) + 620 (pages) + 90 (buttons) = 807, and
     * portrait is 620 + 90 = 710 with the tab bar moved under the pages, all in getPixelWith750
     * units.
     */
    private void relayout() {
        panelWidth = isLandscape ? getPixelWith750(807) : getPixelWith750(710);
        contentLayout.getLayoutParams().width = panelWidth;
        LayoutParams slideViewParams = (LayoutParams) slideView.getLayoutParams();
        // Each branch also undoes the other orientation's value, so a margin left over from before
        // the rotation does not survive.
        if (isLandscape) {
            slideViewParams.leftMargin = getPixelWith750(97);
            slideViewParams.bottomMargin = 0;
        } else {
            slideViewParams.bottomMargin = getPixelWith750(97);
            slideViewParams.leftMargin = 0;
        }
        LayoutParams tabBarParams = (LayoutParams) tabBar.getLayoutParams();
        tabBarParams.width = isLandscape ? getPixelWith750(97) : getPixelWith750(620);
        tabBarParams.height = isLandscape ? LayoutParams.MATCH_PARENT : getPixelWith750(97);
        if (isLandscape) {
            // A subject of 0 removes the ALIGN_PARENT_BOTTOM rule, so the tab column can fill the
            // height.
            tabBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        } else {
            tabBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if (isLandscape) {
            tabBar.setVertical();
        } else {
            tabBar.setHorizontal();
        }
        LayoutParams buttonColumnParams = (LayoutParams) buttonColumn.getLayoutParams();
        buttonColumnParams.bottomMargin = isLandscape ? getPixelWith750(100) : getPixelWith750(199);
        // Needed because only LayoutParams fields were changed in place, and that alone does not
        // start a new measure pass.
        requestLayout();
    }

    @Override
    protected final void bindListeners() {
        // Clicks on this root view itself count as backdrop taps and close the panel (see
        // onClick).
        setOnClickListener(this);
        recordButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        tabBar.setOnTabSelectedListener(new TabSelectListener(this));
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected final void initViews(Context context) {
        contentLayout = new RelativeLayout(context);
        contentLayout.setId(contentLayout.hashCode());
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        // Same width rule as relayout(); the two must change together.
        panelWidth = isLandscape ? getPixelWith750(807) : getPixelWith750(710);
        LayoutParams contentLayoutParams = new LayoutParams(panelWidth, LayoutParams.MATCH_PARENT);
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(contentLayout, contentLayoutParams);
        // The button column sits at the right edge of contentLayout beside the 620-wide page area;
        // its bottom margin is 199 units in portrait and 100 in landscape, which relayout()
        // repeats.
        buttonColumn = new LinearLayout(context);
        buttonColumn.setOrientation(LinearLayout.VERTICAL);
        LayoutParams buttonColumnParams = new LayoutParams(getPixelWith750(90), LayoutParams.WRAP_CONTENT);
        buttonColumnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonColumnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonColumnParams.bottomMargin = isLandscape ? getPixelWith750(100) : getPixelWith750(199);
        contentLayout.addView(buttonColumn, buttonColumnParams);
        DrawableUtil.createDrawable(0xCCFFFFFF, 0xCCFFFFFF).setCornerRadii(new float[]{0, 0, getPixelWith750(10), getPixelWith750(10), getPixelWith750(10), getPixelWith750(10), 0, 0});

        // All three buttons share one recipe: a label, a 24-unit icon drawn above the text through
        // setCompoundDrawables (which needs the bounds set first), and a 110-unit row. Only the
        // first button has no top margin.
        recordButton = ApiResponse.createTextViewFull(context, Strings.RECORD, 0xff28190b, Gravity.CENTER, false, getPixelWith750(24));
        recordButton.setPadding(0, getPixelWith750(10), 0, 0);
        recordButton.setBackgroundDrawable(BitmapLoader.loadDrawable("bg_right_btn1"));
        Drawable icon = BitmapLoader.loadDrawable("ic_record");
        icon.setBounds(0, 0, getPixelWith750(24), getPixelWith750(24));
        recordButton.setCompoundDrawables(null, icon, null, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(110));
        buttonColumn.addView(recordButton, lp);

        hideButton = ApiResponse.createTextViewFull(context, Strings.HIDE, 0xff28190b, Gravity.CENTER, false, getPixelWith750(24));
        hideButton.setPadding(0, getPixelWith750(10), 0, 0);
        hideButton.setBackgroundDrawable(BitmapLoader.loadDrawable("bg_right_btn2"));
        icon = BitmapLoader.loadDrawable("ic_hide");
        icon.setBounds(0, 0, getPixelWith750(24), getPixelWith750(24));
        hideButton.setCompoundDrawables(null, icon, null, null);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(110));
        lp.topMargin = getPixelWith750(8);
        buttonColumn.addView(hideButton, lp);

        backButton = ApiResponse.createTextViewFull(context, Strings.GO_BACK, 0xff28190b, Gravity.CENTER, false, getPixelWith750(24));
        backButton.setPadding(0, getPixelWith750(20), 0, getPixelWith750(10));
        backButton.setBackgroundDrawable(BitmapLoader.loadDrawable("bg_right_btn3"));
        icon = BitmapLoader.loadDrawable("ic_go_back");
        icon.setBounds(0, 0, getPixelWith750(24), getPixelWith750(24));
        backButton.setCompoundDrawables(null, icon, null, null);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(110));
        lp.topMargin = getPixelWith750(8);
        buttonColumn.addView(backButton, lp);

        // Page area with swipe-to-close handling, and the parent that ViewStack swaps pages into
        // (see initData).
        slideView = new SwipeDismissView(this, context);
        slideView.setBackgroundColor(Color.WHITE);
        LayoutParams slideViewParams = new LayoutParams(getPixelWith750(620), LayoutParams.MATCH_PARENT);
        if (isLandscape) {
            slideViewParams.leftMargin = getPixelWith750(97);
        } else {
            slideViewParams.bottomMargin = getPixelWith750(97);
        }
        contentLayout.addView(slideView, slideViewParams);

        // Oriented only for the orientation at creation; later rotations go through relayout().
        tabBar = new TabBar(context);
        if (isLandscape) {
            tabBar.setVertical();
        }
        tabBar.setBackgroundColor(0xfff5f5f6);
        LayoutParams tabBarParams = new LayoutParams(isLandscape ? getPixelWith750(97) : getPixelWith750(620), isLandscape ? LayoutParams.MATCH_PARENT : getPixelWith750(97));
        if (!isLandscape) {
            tabBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        contentLayout.addView(tabBar, tabBarParams);
    }

    /**
     * Stored as well as applied because the hide button replaces the dialog's listener with
     * hideFinishListener and show() puts this one back. The dialog must exist, so call this after
     * the first show().
     */
    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        dialog.setOnDismissListener(listener);
    }

    @Override
    protected final void initData(Context context) {
        // Needs slideView from initViews(), so initViews() must run first.
        viewManager = new ViewStack(slideView);
        menuItems = new ArrayList();
        // List order is the on-screen tab order, and index 0 (the mine tab, id 4104) starts
        // selected; showSettingsTab() selects the gift tab by its id 4098.
        menuItems.add(new TabItem(4104, Strings.MINE, "ic_mine_normal", "ic_mine_selected", getPixelWith750(52), getPixelWith750(52)));
        menuItems.add(new TabItem(4098, Strings.GIFT, "ic_gift_normal", "ic_gift_selected", getPixelWith750(52), getPixelWith750(52)));
        menuItems.add(new TabItem(4103, Strings.COUPON, "ic_coupon_normal", "ic_coupon_selected", getPixelWith750(52), getPixelWith750(52)));
        menuItems.add(new TabItem(4105, Strings.REBATE, "ic_fanli_normal", "ic_fanli_selected", getPixelWith750(52), getPixelWith750(52)));
        menuItems.add(new TabItem(4107, Strings.VIP, "ic_vip_nor", "ic_vip_sel", getPixelWith750(52), getPixelWith750(52)));
        tabBar.setItems(menuItems);
        tabBar.selectIndex(0);
    }

    public final void showMainView() {
        if (mainView == null) {
            mainView = new com.c3733.sdk.core.ui.floatview.view.FloatMenuView(getContext(), this);
        }
        viewManager.show(mainView);
    }

    public final void showCouponView() {
        if (couponView == null) {
            couponView = new CouponPanel(getContext(), this);
        }
        viewManager.show(couponView);
    }

    public final void showSettingsView() {
        if (settingsView == null) {
            settingsView = new TabPagerView(getContext(), this);
        }
        viewManager.show(settingsView);
    }

    /**
     * Scrolls the pager to its second page before showing it, and marks the gift tab (id 4098) as
     * selected.
     */
    public final void showSettingsTab() {
        if (settingsView == null) {
            settingsView = new TabPagerView(getContext(), this);
        }
        settingsView.scrollToPage(1);
        viewManager.show(settingsView);
        tabBar.setSelectedId(4098);
    }

    public final void showBadgePanel() {
        if (badgePanel == null) {
            badgePanel = new DialogHost(getContext(), this);
        }
        viewManager.show(badgePanel);
    }

    /**
     * dismiss() and collapse() both animate out rather than closing the dialog at once.
     */
    public final void dismiss() {
        animateHide();
    }

    public final void show() {
        // Undoes any fade left on the panel by a partial swipe.
        contentLayout.setAlpha(1);
        boolean initView = false;
        // First show only: creates the dialog, then the main page after the dialog is shown. Later
        // shows keep the existing pages and only re-run relayout(), which picks up an orientation
        // change made while hidden.
        if (dialog == null) {
            dialog = new ReplyDialog(getContext(), false, this);
            dialog.setPosition(0);
            initView = true;
        }
        dialog.show(this);

        if (initView) {
            showMainView();
        } else {
            relayout();
        }

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(SdkUtils.slideIn(contentLayout.getLayoutParams().width));
        animationSet.addAnimation(SdkUtils.scaleIn());
        contentLayout.startAnimation(animationSet);
        // Without loaded user info, a loading dialog covers the fetch and FloatShowCallback closes
        // the panel if it fails. Otherwise the panel opens at once and refreshData() updates the
        // main page when its response arrives.
        if (!UserInfo.getInstance().success) {
            LoadingDialog.show();
            com.c3733.sdk.core.api.SdkApiClient.getUserInfo(new FloatShowCallback(this));
        } else {
            refreshData();
        }

        // Reinstalls the caller's listener in case a previous hide left hideFinishListener on the
        // dialog.
        dialog.setOnDismissListener(dismissListener);
    }

    /**
     * Refetches user info; on success only the main page is refreshed, and only if it has been
     * created.
     */
    public final void refreshData() {
        com.c3733.sdk.core.api.SdkApiClient.getUserInfo(new FloatRefreshCallback(this));
    }

    public final void collapse() {
        animateHide();
    }

    /**
     * Tears down so that the next show() starts over. The dialog is dismissed at once without
     * animation and nulled, so show() builds a new one along with a new main page; the tip popup's
     * web view is destroyed first.
     */
    public final void release() {
        if (mainView != null) {
            mainView.dismissPopups();
        }
        mainView = null;
        settingsView = null;
        if (tipPopup != null)
            tipPopup.destroyWebView();
        tipPopup = null;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        // Paired with the unregister in onDetachedFromWindow(), so broadcasts sent while this view
        // is detached are not received.
        LightBroadcastManager.getInstance().registerReceiver(floatBroadcastReceiver, new IntentFilter("c_f_c"));
        super.onAttachedToWindow();
    }

    @Override
    public final void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs.
        if (isDoubleClick()) return;

        if (v == recordButton) {
            // Screen recording starts only on API 24 (N) and above, and older versions get a
            // toast; the panel closes in both cases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                com.c3733.sdk.core.screenrecord.utils.ScreenRecordManager.getInstance().start();
            } else {
                SdkUtils.showToastMessage(Strings.RECORD_NOT_SUPPORTED);
            }
            animateHide();
        } else if (v == this || v == backButton) {
            animateHide();
        } else if (v == hideButton) {
            // When the tip is enabled, hiding waits for confirmation in CarouselPopupView, which
            // HideFloatListener handles. Otherwise the same three steps run at once: swap in
            // hideFinishListener so it runs on the dialog's dismissal, animate out, and broadcast
            // the hide action.
            if (SdkConfig.isShowHideFloatTip()) {
                CarouselPopupView carouselPopupView = new CarouselPopupView(getContext());
                carouselPopupView.setListener(new HideFloatListener(this));
                carouselPopupView.show();
            } else {
                dialog.setOnDismissListener(hideFinishListener);
                animateHide();
                LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk.hide_float"));
            }
        }
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // super runs first, so any orientation state it updates is in place before relayout()
        // reads isLandscape.
        relayout();
    }

    @Override
    protected final void onDetachedFromWindow() {
        LightBroadcastManager.getInstance().unregisterReceiver(floatBroadcastReceiver);
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down is handled and consumed. The current page gets the first chance
        // through onKeyDown, and the panel closes if there is no page or the page leaves the key
        // unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            View contentView = viewManager.getCurrent();
            if (contentView == null || !contentView.onKeyDown(keyCode, event)) animateHide();
            return true;
        }
        return false;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // The first focus change is skipped; each later gain of focus is forwarded to the hosting
        // Activity, so the context must be an Activity.
        if (!firstWindowFocus && hasFocus) {
            ((Activity) getContext()).onWindowFocusChanged(true);
        }
        firstWindowFocus = false;
        super.onWindowFocusChanged(hasFocus);
    }
}
