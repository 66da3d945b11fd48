/*
 * Shows web pages in a white panel, 620 units wide and anchored left, inside a ReplyDialog host.
 * show() builds the host once, plays a slide-and-scale entry and pushes a new WebFloatView onto a
 * ViewStack over the SlideTouchView container. slideOut() pops a page when the stack can go back
 * and otherwise calls hidePanel(). The hide animation then ends in PanelAnimationListener, which
 * closes the host and calls dismiss(). Taps on this layout outside the panel hide it directly,
 * while Back and the close callbacks go through slideOut(). The package-private fields are shared
 * with those helper classes.
 */
package com.c3733.sdk.core.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.ui.floatview.view.WebFloatView;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.view.PageContainer;
import com.c3733.sdk.core.view.ViewStack;

/**
 * 滑动面板入口
 */
public final class SlidePanelDialog extends BaseScreenLayout implements DialogInterface.OnKeyListener {

    PageContainer panelView; // 面板视图容器
    ViewStack panelController; // 滑动面板控制器
    /**
     * Same 620-unit width as panelView's layout params. SlideTouchView uses it for its drag
     * thresholds.
     */
    int panelWidth; // 滑动面板最大宽度
    /**
     * Created on the first show() and set to null by dismiss(). While it is null, hidePanel() does
     * nothing.
     */
    ReplyDialog panelHelper = null;
    /**
     * Set and cleared by PanelAnimationListener around the hide animation, so hidePanel() cannot
     * start a second one.
     */
    boolean animating = false;
    private WebFloatView popupView; // 弹出视图
    private DialogInterface.OnDismissListener dismissListener;
    private boolean firstFocus = true;

    public SlidePanelDialog(Context context) {
        super(context);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initViews(Context context) {
        panelWidth = getPixelWith750(620);

        // 滑动的面板
        panelView = new SlideTouchView(this, context);
        panelView.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getPixelWith750(620),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(panelView, lp);
    }

    @Override
    protected void bindListeners() {
        setOnClickListener(this);
    }

    @Override
    protected void initData(Context context) {
        panelController = new ViewStack(panelView);
    }

    @Override
    public void onClick(View v) {
        if (v == this) { // 需要隐藏浮动面板
            hidePanel();
        }
    }

    /**
     * 显示面板
     */
    public void show(String title, String layoutName, DialogInterface.OnDismissListener dismissListener) {
        // Replaced on every call, even with null. A null listener is not passed on, so the host
        // keeps whatever listener it had.
        this.dismissListener = dismissListener;

        // Reset because a left drag in SlideTouchView may have faded the panel below full opacity.
        panelView.setAlpha(1);
        if (panelHelper == null) {
            panelHelper = new ReplyDialog(getContext(), false, this);
            panelHelper.setOrientation(0);
        }
        panelHelper.show(this);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(SdkUtils.slideIn(panelView.getLayoutParams().width));
        set.addAnimation(SdkUtils.scaleIn());
        panelView.startAnimation(set);

        if (this.dismissListener != null) {
            panelHelper.setDismissListener(this.dismissListener);
        }

        // 弹出视图
        if (popupView != null) {
            popupView.destroyWebView();
            popupView = null;
        }

        popupView = new WebFloatView(getContext(), null);
        // An empty or null layoutName loads the title as a URL with PanelCompleteListener.
        // Otherwise a titled page opens with PanelDismissListener. Both callbacks lead to
        // slideOut().
        if (TextUtils.isEmpty(layoutName)) {
            popupView.loadUrlWithCloseListener(title, new PanelCompleteListener(this));
        } else {
            popupView.showTitledUrl(title, layoutName, false, new PanelDismissListener(this));
        }

        panelController.push(popupView, SdkUtils.fadeOut(), SdkUtils.slideInFrom(getWidth()));

    }

    /**
     * Called when the hide animation ends. Clearing panelHelper makes the next show() build a new
     * host and makes hidePanel() a no-op until then.
     */
    public void dismiss() {
        if (popupView != null) {
            popupView.destroyWebView();
        }
        if (panelHelper != null) {
            panelHelper = null;
        }
    }

    final void slideOut() {
        // 有上一层时返回上一层，否则隐藏面板
        if (panelController.canGoBack()) {
            panelController.goBack(SdkUtils.slideAway(getWidth()),
                    SdkUtils.scaleIn());
        } else {
            hidePanel();
        }

    }

    /**
     * 隐藏面板
     */
    final void hidePanel() {
        // Returns early while a hide is running or before the panel is shown again, so repeated
        // taps, swipes or Back presses start at most one slide-out.
        if (animating || panelHelper == null) {
            return;
        }
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(SdkUtils.slideOut(panelView.getLayoutParams().width));
        set.addAnimation(SdkUtils.fadeOut());
        set.setAnimationListener(new PanelAnimationListener(this));
        panelView.startAnimation(set);
    }

    @Override
    protected final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) { // 按返回键
            // The current page gets the key first. If its onKeyDown returns true, the panel leaves
            // itself alone.
            View curView = panelController.getCurrentView();
            if (curView != null) {
                if (curView.onKeyDown(keyCode, event)) { // 视图拦截了返回键
                    return true;
                }
            }

            // Otherwise Back pops a page or hides the panel, and the event is consumed either way.
            slideOut();
            return true;
        }

        return false;
    }

	/* 非首次获得焦点时通知 Activity */

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        if (!firstFocus && hasFocus) {
            ((Activity) getContext()).onWindowFocusChanged(true);
        }
        firstFocus = false;
        super.onWindowFocusChanged(hasFocus);
    }
}
