/*
 * Base layout for pages shown inside the pay window: onPreInit builds a white title bar with a
 * back arrow, a centred title and a menu icon, and a content area placed below it. The addView and
 * setPadding overrides send a subclass's children and padding into that content area, so
 * subclasses only lay out their own body. The back arrow goes through PageBackListener, which
 * consults isBackIntercepted. The menu icon opens a MenuPopup, and menu events reaching onEvent
 * are forwarded to subclasses that implement MenuEventListener.
 */
package com.c3733.sdk.core.ui.pay.page;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.pay.PaymentActivity;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.MenuCallback;
import com.c3733.sdk.core.widget.MenuEventListener;
import com.c3733.sdk.core.widget.MenuPopup;
import com.c3733.sdk.core.widget.PageContainer;

@SuppressLint("ResourceAsColor")
public abstract class PaymentPage extends BaseScreenLayout implements PageContainer {

    /**
     * 界面所在的页面容器 {@link PaymentActivity}
     */
    protected PaymentActivity activity;

    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView titleText;
    private ImageView menuButton;

    private RelativeLayout contentLayout;

    /**
     * Builds a page with no pay window, so activity stays null; the next line relies on onPreInit
     * having already created backButton while super(context) ran.
     */
    public PaymentPage(Context context) {
        super(context);
        // Without a pay window there is nothing for the back button to go back in (see below).
        backButton.setVisibility(INVISIBLE);
    }

    /**
     * The usual constructor: views are built with the activity's Android context, and activity is
     * kept for navigation such as goBack.
     */
    public PaymentPage(PaymentActivity activity) {
        super(activity.getActivity());
        this.activity = activity;
    }

    /**
     * A menu entry chosen in the title-bar menu; pages that handle menu events get it.
     */
    @Override
    public void onEvent(int eventCode) {
        // Pages that do not implement MenuEventListener ignore menu events.
        if (this instanceof MenuEventListener) {
            ((MenuEventListener) this).onJsEvent(eventCode);
        }
    }

    @Override
    protected final void onPreInit(Context context) {
        // 标题栏
        titleBar = new RelativeLayout(context);
        // The bar needs an id so contentLayout can be placed BELOW it; the object's hash code
        // serves as that id.
        titleBar.setId(titleBar.hashCode());
        titleBar.setBackgroundColor(Color.WHITE);
        // super.addView is required for the two top-level children, because this class's own
        // addView sends views into contentLayout, which does not exist yet at this point.
        super.addView(titleBar, new RelativeLayout.LayoutParams(MATCH_PARENT, getPixelWith750(100)));

        backButton = ApiResponse.createImageView(context, "arrow_left_black");
        backButton.setPadding(getPixelWith750(29), getPixelWith750(20), getPixelWith750(29), getPixelWith750(20));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getPixelWith750(79), getPixelWith750(79));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(backButton, lp);

        titleText = ApiResponse.createSimpleTextView(context, Strings.pageTitle, 0xff000000, getPixelWith750(36));
        titleText.setTextSize(18);
        lp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleText, lp);

        menuButton = ApiResponse.createImageView(context, "pay_menu");
        menuButton.setPadding(getPixelWith750(25), getPixelWith750(27), getPixelWith750(25), getPixelWith750(27));
        lp = new RelativeLayout.LayoutParams(getPixelWith750(80), getPixelWith750(80));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.rightMargin = getPixelWith750(4);
        titleBar.addView(menuButton, lp);

        View line = new View(context);
        line.setBackgroundColor(0xffe5e5e5);
        lp = new RelativeLayout.LayoutParams(MATCH_PARENT, getPixelWith750(1));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(line, lp);

        // 内容区
        contentLayout = new RelativeLayout(context);
        lp = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // Fills the height left under the title bar.
        lp.addRule(RelativeLayout.BELOW, titleBar.getId());
        super.addView(contentLayout, lp);

        // Listeners are attached last, after every view they refer to exists; the popup is
        // anchored on the menu icon and given this page.
        backButton.setOnClickListener(new PageBackListener(this));
        menuButton.setOnClickListener(new MenuClickListener(this));
        menuPopup = new MenuPopup(menuButton);
        menuPopup.setPage(this);
    }

    /**
     * Created in onPreInit, so setMenuCallback must not be called before that has run.
     */
    MenuPopup menuPopup;

    public final void setTitle(String title) {
        titleText.setText(title);
    }

    public final void hideTitleBar() {
        titleBar.setVisibility(GONE);
    }

    public final void hideMenuButton() {
        menuButton.setVisibility(INVISIBLE);
    }

    protected final void setMenuCallback(MenuCallback callback) {
        menuPopup.setCallback(callback);
    }

    /**
     * Subclasses override this to return true when they handle back themselves; PageBackListener
     * then skips activity.goBack.
     */
    public boolean isBackIntercepted() {
        return false;
    }

    /**
     * Padding applies to the content area only, leaving the title bar flush with the page edges.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        contentLayout.setPadding(left, top, right, bottom);
    }

    /**
     * Both addView overloads put children into contentLayout below the title bar rather than
     * directly into this layout.
     */
    @Override
    public void addView(View child) {
        contentLayout.addView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        contentLayout.addView(child, params);
    }
}
