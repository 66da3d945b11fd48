package com.c3733.sdk.core.ui.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.MessageUnreadCount;
import com.c3733.sdk.core.ui.rebate.RebateTabBar;
import com.c3733.sdk.core.ui.rebate.RebateTabPage;
import com.c3733.sdk.core.ui.rebate.RebateView;
import com.c3733.sdk.core.ui.floatview.FloatMenuView;
import com.c3733.sdk.core.ui.floatview.view.DragStateChecker;
import com.c3733.sdk.core.ui.floatview.view.WebFloatView;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.view.ViewStack;
import com.c3733.sdk.core.view.Releasable;

/**
 * A container that stacks pages such as the <tt>RebateView</tt> and <tt>WebFloatView</tt>.
 */
@SuppressLint({ "ResourceAsColor" })
public final class DialogHost extends BaseScreenLayout implements Releasable, DragStateChecker
{

    // initViews must run before initData, because the navigator wraps layoutContent.
    public DialogHost(Context context, FloatMenuView menuView)
    {
        super(context);
        host = menuView;
    }

    @Override
    protected final void bindListeners() {}

    @Override
    protected final void initData(Context context)
    {
        navigator = new ViewStack(layoutContent);
        // An existing rebateView is reused rather than rebuilt, and it becomes the root page of
        // the stack.
        if (rebateView == null) {
            rebateView = new RebateTabBar(getContext(), this);
        }
        navigator.push(rebateView);
    }

    @Override
    @TargetApi(21) 
    protected final void initViews(Context context)
    {
        layoutContent = new FrameLayout(context);
        addView(layoutContent, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected final void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The menu reuses this page after a detach cleared the stack: the root page goes back.
        if (navigator.getCurrentView() == null) {
            initData(getContext());
        }
    }

    @Override
    protected final void onDetachedFromWindow()
    {
        // Clears the page stack and destroys the open WebFloatView. Nulling tabDialog stops a
        // later showDialog or showMessage from destroying it twice.
        navigator.clear();
        if (tabDialog != null) {
            tabDialog.destroyWebView();
            tabDialog = null;
        }
        System.gc();
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // An open WebFloatView handles Back first; otherwise one page is popped. At the root it
        // returns false, so the event passes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            View view = navigator.getCurrentView();
            if (view != null && (view instanceof WebFloatView) && view.onKeyDown(keyCode, event)) {
                return true;
            }
            if (navigator.canPop()) {
                popPage();
                return true;
            }
        }
        return false;
    }

    @Override
    public final void release() {}

    @Override
    public final void onClick(View view) {}

    @Override
    public final boolean canDrag()
    {
        boolean popped;
        // Not a pure query: when a page can be popped it pops it and reports true. At the root it
        // returns false.
        if (navigator.canPop()) {
            popPage();
            popped = true;
        }
        else
            popped = false;
        return popped;
    }

    @Override
    public final boolean canSnap()
    {
        View view = navigator.getCurrentView();
        // Snapping is allowed only while a rebate page is on top.
        if (!(view instanceof RebateTabBar) && !(view instanceof RebateView) && !(view instanceof RebateTabPage)) {
            return false;
        }
        return true;
    }

    /**
     * Opens a page for the given item, replacing any page already open.
     */
    public final void showDialog(int i, String s, String s1)
    {
        // Only one WebFloatView is kept at a time; the previous one is destroyed before a new one
        // is made.
        if (tabDialog != null) {
            tabDialog.destroyWebView();
            tabDialog = null;
        }
        tabDialog = new WebFloatView(getContext(), host, i, s, s1);
        tabDialog.loadUrlWithCloseListener(MessageUnreadCount.getSupportUrl(), new HostDismissCallback(this));
        showView(tabDialog);
    }

    /**
     * Opens a page with the given content, replacing any page already open.
     */
    public final void showMessage(String url, String title)
    {
        if (tabDialog != null) {
            tabDialog.destroyWebView();
            tabDialog = null;
        }
        tabDialog = new WebFloatView(getContext(), host);
        tabDialog.showTitledUrl(url, title, false, new HostBackCallback(this));
        showView(tabDialog);
    }

    /**
     * Pushes the specified view with an animation.
     */
    public final void showView(View view)
    {
        // The current page fades out while the new one slides in from the right edge, across the
        // current width.
        navigator.pushAnimated(view, SdkUtils.fadeOut(), SdkUtils.slideInFrom(getWidth()));
    }

    /**
     * Pops the top page. At the root page the menu hides instead, as Back does there.
     */
    public final void popPage()
    {
        if (!navigator.canPop()) host.dismiss();
        // The top page slides away across the width while the page beneath scales back in.
        navigator.popAnimated(SdkUtils.slideAway(getWidth()), SdkUtils.scaleIn());
    }

    // Package-visible so the page callbacks can check canPop.
    ViewStack navigator;
    private FrameLayout layoutContent;
    private RebateTabBar rebateView;
    private FloatMenuView host;
    private WebFloatView tabDialog;
}
