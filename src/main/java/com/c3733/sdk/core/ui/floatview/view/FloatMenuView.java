/*
 * Hosts the floating menu panel: a title bar with a kefu button above a ListView whose header is a
 * FloatInfoView and whose rows come from MenuAdapter. initData wraps the content in a ViewStack so
 * sub-pages slide in over it and pop back; it must run before any show, back or drag call touches
 * viewStack. Menu rows are rebuilt from the current URLs, the auth status and an unread count that
 * a request fills in through UnreadCountCallback. Attach and detach register and unregister an
 * account-refresh receiver, and the package's small callback classes reach into the
 * package-private fields and methods here.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.CoreApi;
import com.c3733.sdk.core.LogoutRunnable;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.MenuAdapter;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.MessageUnreadCount;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.bind.BindStatusView;
import com.c3733.sdk.core.ui.coupon.card.CouponTabView;
import com.c3733.sdk.core.ui.floatview.FloatController;
import com.c3733.sdk.core.ui.pay.page.PayHistoryPage;
import com.c3733.sdk.core.ui.rebate.MessageCenterView;
import com.c3733.sdk.core.ui.rebate.RebateTabPage;
import com.c3733.sdk.core.bean.UserInfo;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.view.LifecycleCallback;
import com.c3733.sdk.core.view.ViewStack;
import com.c3733.sdk.utils.LightBroadcastManager;

/**
 * 悬浮菜单面板
 */
@SuppressLint("ResourceAsColor")
public final class FloatMenuView extends BaseScreenLayout
        implements LifecycleCallback, DragStateChecker {

    private FrameLayout rootFrame;
    private LinearLayout contentLayout;
    private FloatInfoView headerView;
    private ListView menuList;
    private TextView kefuButton;
    private MenuAdapter menuAdapter;
    private CouponTabView couponView;
    private ListFloatView settingsView;
    private MenuListView popupView;
    /**
     * The one WebFloatView last opened by showPage. Any page it replaces or that is cleared has
     * its web view destroyed first.
     */
    private WebFloatView pendingPage;
    /**
     * Package-private so the close callbacks can check canGoBack() before popping.
     */
    ViewStack viewStack;
    /**
     * Set when a titled web page opens; cleared the first time restoreView lands back on
     * contentLayout, right after floatCallback.refreshData() is called.
     */
    private boolean isRefreshPending;
    /**
     * Written by UnreadCountCallback; a non-zero value turns the message-centre row title into
     * coloured HTML.
     */
    int unreadCount;
    FloatController floatCallback;
    /**
     * "action.3733sdk,account.refresh" is sent after a bind, unbind, verification or nickname
     * change; while the page is attached it redraws the account data.
     */
    private BroadcastReceiver accountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Also repopulates the popup page if it has been created, so it shows the change
            // without being reopened.
            refreshOnShow();
            if (popupView != null) {
                popupView.populateItems();
            }
        }
    };

    public FloatMenuView(Context context, FloatController callback) {
        super(context);
        this.floatCallback = callback;
    }

    /**
     * Requests the unread comment count rather than user data. The callback stores the sum of the
     * feedback and notice counts and rebuilds the menu. MessageCenterBackCallback reruns it when
     * the message centre reports back.
     */
    final void loadUserInfo() {
        SdkApiClient.getUnreadCommentCount(new UnreadCountCallback(this));
    }

    /**
     * Clears and refills the adapter on each call, so it can be rerun freely. The first argument
     * of each SdkUtils item is the type code MenuItemClickListener switches on; items 10 and 11
     * appear only when their URL is non-empty.
     */
    final void rebuildMenu() {
        menuAdapter.clear();
        if (!TextUtils.isEmpty(MessageUnreadCount.getSupportUrl())) {
            menuAdapter.addItem(new SdkUtils(10,
                    Strings.MENU_KEFU, "", "ic_item_kefu"));
        }
        if (!TextUtils.isEmpty(MessageUnreadCount.getCommunityUrl())) {
            menuAdapter.addItem(new SdkUtils(11,
                    Strings.MENU_FEEDBACK, "", "ic_feedback"));
        }

        menuAdapter.addDivider();
        menuAdapter.addItem(new SdkUtils(1, Strings.MENU_ACCOUNT, "", "ic_my_xiaohao"));

        menuAdapter.addDivider();
        menuAdapter.addItem(new SdkUtils(2, Strings.MENU_PAY_RECORD, "", "ic_pay_record"));
        menuAdapter.addItem(new SdkUtils(3, Strings.MENU_GIFT_RECORD, "", "ic_gift_record"));
        menuAdapter.addItem(new SdkUtils(4, "我的返利", "", "ic_fuli_record"));

        String msgTitle = Strings.MENU_MESSAGE_CENTER;
        // With unreadCount 3, the row reads the message-centre label followed by "(3)", with the 3
        // in red and the rest in black.
        if (unreadCount != 0) {
            msgTitle = "<font color='#000000'>消息中心(</font><font color='#FE4A55'>"
                    + unreadCount + "</font><font color='#000000'>)</font>";
        }
        menuAdapter.addItem(new SdkUtils(12, msgTitle, "", "ic_message_center"));
        menuAdapter.addItem(new SdkUtils(5, Strings.MENU_COUPON, "", "ic_my_coupon"));
        menuAdapter.addItem(new SdkUtils(13, Strings.MENU_COMMENT, "", "ic_feedback"));

        menuAdapter.addDivider();
        menuAdapter.addItem(new SdkUtils(6, Strings.MENU_MODIFY_PWD, "", "ic_modify_pwd"));
        menuAdapter.addItem(new SdkUtils(7, Strings.MENU_BIND_PHONE, "", "ic_bind_phone"));

        String authLabel = Strings.AUTH_STATUS_NONE;
        // authStatus 1 and 2 pick a status label for the row's second text; any other value keeps
        // AUTH_STATUS_NONE.
        switch (UserInfo.getInstance().authStatus) {
            case 1:
                authLabel = Strings.AUTH_STATUS_VERIFIED;
                break;
            case 2:
                authLabel = Strings.AUTH_STATUS_REVIEWING;
                break;
        }
        menuAdapter.addItem(new SdkUtils(8, Strings.MENU_AUTH, authLabel, "ic_shiming"));
        menuAdapter.notifyDataSetChanged();

        // The title-bar kefu button follows the same support-URL check as the type 10 row.
        if (TextUtils.isEmpty(MessageUnreadCount.getSupportUrl())) {
            kefuButton.setVisibility(GONE);
        } else {
            kefuButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Pushes a BindStatusView. It is used by the bind-phone row, and by the modify-password row
     * when no mobile number is on file.
     */
    final void showLoginPage() {
        showView(new BindStatusView(getContext(), this));
    }

    @Override
    protected void bindListeners() {
        kefuButton.setOnClickListener(this);
        menuAdapter.setOnItemClickListener(new MenuItemClickListener(this));
    }

    @Override
    protected void initViews(Context context) {
        setBackgroundColor(Color.WHITE);

        rootFrame = new FrameLayout(context);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootFrame, rootParams);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // 顶部标题栏
        RelativeLayout headerLayout = new RelativeLayout(getContext());
        TextView titleView = ApiResponse.createTextViewFull(context, Strings.MENU_TITLE,
                Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        headerLayout.addView(titleView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, getPixelWith750(92)));

        kefuButton = ApiResponse.createSimpleTextView(getContext(), Strings.KEFU,
                Color.BLACK, getPixelWith750(26));
        kefuButton.setCompoundDrawablePadding(getPixelWith750(5));
        Drawable kefuIcon = BitmapLoader.getDrawable("ic_kefu");
        kefuIcon.setBounds(0, 0, getPixelWith750(28), getPixelWith750(28));
        kefuButton.setCompoundDrawables(kefuIcon, null, null, null);
        RelativeLayout.LayoutParams kefuParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        kefuParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        kefuParams.addRule(RelativeLayout.CENTER_VERTICAL);
        kefuParams.rightMargin = getPixelWith750(30);
        kefuButton.setPadding(getPixelWith750(12), getPixelWith750(12),
                getPixelWith750(12), getPixelWith750(12));
        headerLayout.addView(kefuButton, kefuParams);
        contentLayout.addView(headerLayout, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 分割线
        View divider = new View(context);
        divider.setId(divider.hashCode());
        divider.setBackgroundColor(0xffe5e5e5);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, getPixelWith750(1));
        contentLayout.addView(divider, dividerParams);

        // 菜单列表
        menuList = new ListView(context);
        menuList.setDividerHeight(0);
        menuList.setCacheColorHint(Color.TRANSPARENT);
        menuList.setSelector(DrawableUtil.createSelector(0xfff5f5f5));
        menuList.setVerticalScrollBarEnabled(false);
        menuList.setBackgroundColor(0xffffffff);

        headerView = new FloatInfoView(context, this);
        // The account header scrolls together with the menu rows because it is a list header
        // rather than a separate view.
        menuList.addHeaderView(headerView);

        menuAdapter = new MenuAdapter(context);
        menuList.setAdapter(menuAdapter);
        contentLayout.addView(menuList, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Each push fades the current top view out and slides the new one in, using an offset of the
     * current panel width.
     */
    public void showView(View view) {
        viewStack.push(view, SdkUtils.fadeOut(), SdkUtils.slideInFrom(getWidth()));
    }

    /**
     * Only one web page is kept: any previous one has its web view destroyed before a new one is
     * built. An empty title loads the bare URL with a close listener that just pops back. A
     * non-empty title shows a titled page and sets isRefreshPending, so returning to the root
     * refreshes floatCallback's data.
     */
    public void showPage(String url, String title) {
        if (pendingPage != null) {
            pendingPage.destroyWebView();
            pendingPage = null;
        }
        pendingPage = new WebFloatView(getContext(), floatCallback);
        if (TextUtils.isEmpty(title)) {
            pendingPage.loadUrlWithCloseListener(url, new RestoreViewCallback(this));
        } else {
            isRefreshPending = true;
            pendingPage.showTitledUrl(url, title, false, new RestoreViewOnResumeCallback(this));
        }
        showView(pendingPage);
    }

    @Override
    protected void initData(Context context) {
        // The stack must exist before rebuildMenu or any navigation. contentLayout becomes its
        // root, the view restoreView compares against to know the user is back at the menu.
        viewStack = new ViewStack(rootFrame);
        viewStack.setRootView(contentLayout);
        rebuildMenu();
        loadUserInfo();
    }

    /**
     * Acts as a back step. When a sub-page is on the stack, it pops one level and returns true,
     * refreshing the header and menu first if the popup page was on top. At the root it returns
     * false and changes nothing.
     */
    @Override
    public boolean canDrag() {
        boolean result = false;
        View topView = viewStack.getTopView();
        if (viewStack.canGoBack()) {
            if (topView == popupView) {
                refreshOnShow();
            }
            restoreView();
            result = true;
        }
        return result;
    }

    /**
     * True only while one of five content page types is on top; the menu root, the account and
     * popup pages and other pushed views give false.
     */
    @Override
    public boolean canSnap() {
        View topView = viewStack.getTopView();
        return topView instanceof PayHistoryPage
                || topView instanceof CouponTabView
                || topView instanceof WebFloatView
                || topView instanceof RebateTabPage
                || topView instanceof MessageCenterView;
    }

    @Override
    public void onHide() {
    }

    /**
     * Builds the ListFloatView once and reuses it on later visits; the pay, rebate, message and
     * coupon pages are created anew on each call.
     */
    protected void showAccountPage() {
        if (settingsView == null) {
            settingsView = new ListFloatView(getContext(), this);
        }
        viewStack.push(settingsView, SdkUtils.fadeOut(), SdkUtils.slideInFrom(getWidth()));
    }

    /**
     * Reuses the popup until dismissPopups releases it and clears the field; the next call then
     * builds a fresh one.
     */
    public void showPopupPage() {
        if (popupView == null) {
            popupView = new MenuListView(getContext(), this);
        }
        viewStack.push(popupView, SdkUtils.fadeOut(), SdkUtils.slideInFrom(getWidth()));
    }

    public void showPayRecord() {
        viewStack.push(new PayHistoryPage(getContext()), SdkUtils.fadeOut(), SdkUtils.slideInFrom(getWidth()));
    }

    public void showRebateRecord() {
        viewStack.push(new RebateTabPage(getContext(), this), SdkUtils.fadeOut(), SdkUtils.slideInFrom(getWidth()));
    }

    public void showMessageCenter() {
        viewStack.push(new MessageCenterView(getContext(), this, new MessageCenterBackCallback(this)),
                SdkUtils.fadeOut(), SdkUtils.slideInFrom(getWidth()));
    }

    public void showCouponPage() {
        couponView = new CouponTabView(getContext(), this);
        viewStack.push(couponView, SdkUtils.fadeOut(), SdkUtils.slideInFrom(getWidth()));
    }

    /**
     * Runs on attach, on the account broadcast and when leaving the popup page, so the header and
     * rows reflect the latest UserInfo.
     */
    public void refreshOnShow() {
        headerView.refreshInfo();
        rebuildMenu();
    }

    /**
     * The refresh check runs after the pop, so it fires only when this pop lands on the menu root.
     * Popping from a deeper page onto another page keeps the flag set.
     */
    public void restoreView() {
        viewStack.pop(SdkUtils.slideAway(getWidth()), SdkUtils.scaleIn());
        if (isRefreshPending && contentLayout == viewStack.getTopView()) {
            floatCallback.refreshData();
            isRefreshPending = false;
        }
    }

    /**
     * Pops through popNow and skips the pending-refresh check that restoreView makes.
     */
    public void popPage() {
        viewStack.popNow();
    }

    public void dismissPopups() {
        if (popupView != null) {
            popupView.release();
        }
        popupView = null;
        if (pendingPage != null) {
            pendingPage.destroyWebView();
            pendingPage = null;
        }
    }

    /**
     * Collapses the panel and turns off auto-login at once, then posts LogoutRunnable to the main
     * looper 500 ms later, so the logout itself runs after this call returns.
     */
    public void logout() {
        if (floatCallback != null) {
            floatCallback.collapse();
        }
        SdkConfig.setAutoLogin(false);
        new Handler(Looper.getMainLooper()).postDelayed(new LogoutRunnable(CoreApi.getCoreApi()), 500L);
    }

    /**
     * Registers on every attach, paired with the unregister in onDetachedFromWindow; the refresh
     * picks up any changes made while the panel was detached.
     */
    @Override
    protected void onAttachedToWindow() {
        LightBroadcastManager.getInstance().registerReceiver(accountReceiver,
                new IntentFilter("action.3733sdk,account.refresh"));
        refreshOnShow();
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        if (v == kefuButton) {
            showPage(MessageUnreadCount.getSupportUrl(), "");
        }
    }

    /**
     * Unregisters the receiver, releases the view stack and destroys any open web page before
     * asking the runtime to collect garbage.
     */
    @Override
    protected void onDetachedFromWindow() {
        LightBroadcastManager.getInstance().unregisterReceiver(accountReceiver);
        viewStack.release();
        if (pendingPage != null) {
            pendingPage.destroyWebView();
            pendingPage = null;
        }
        System.gc();
        super.onDetachedFromWindow();
    }

    /**
     * Back is offered first to the popup page, then to a web page on top, and only after that pops
     * the stack. At the root it returns false so the caller can handle back itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            View topView = viewStack.getTopView();
            if (popupView != null && topView == popupView && popupView.onKeyDown(keyCode, event)) {
                return true;
            }
            if (topView != null && topView instanceof WebFloatView && topView.onKeyDown(keyCode, event)) {
                return true;
            }
            if (viewStack.canGoBack()) {
                if (topView == popupView) {
                    refreshOnShow();
                }
                restoreView();
                return true;
            }
        }
        return false;
    }
}
