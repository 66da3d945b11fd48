/*
 * Support menu panel in the login flow: a white rounded panel with a header row, holding a centred
 * title and a back arrow at the left, above three grey rounded items that share one trailing arrow
 * icon. onClick forwards presses to the LoginView host: back calls handleBack, the first item
 * calls showSmsPage, and the second and third items both call AppChecker.openApp.
 */
package com.c3733.sdk.core.ui.login2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.AppChecker;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

/**
 * 登录页面，支持菜单见面
 */
public class SupportMenuView extends BaseLayout {

    private LoginView listener;

    private ImageView backArrow;
    private TextView firstItem;
    private TextView secondItem;
    private TextView thirdItem;

    public SupportMenuView(LoginView listener, Context context) {
        super(context);

        this.listener = listener;
    }

    @Override
    protected final void onCreateContent(Context context) {
    }

    @Override
    protected final void bindListeners() {
        backArrow.setOnClickListener(this);
        firstItem.setOnClickListener(this);
        secondItem.setOnClickListener(this);
        thirdItem.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        // 白色面板，圆角
        setBackgroundDrawable(DrawableUtil.createRoundedDrawable(Color.WHITE, px(24)));
        // The vertical order is the header first, then the three items in the order they are
        // added.
        setOrientation(VERTICAL);

        // 标题和返回键
        RelativeLayout layout = new RelativeLayout(getContext());
        // The title spans the whole 107-high header row and is centred inside it.
        layout.addView(ApiResponse.createTextView(context, Strings.supportMenuTitle, Color.BLACK,
                Gravity.CENTER, true, px(32)), RelativeLayout.LayoutParams.MATCH_PARENT, px(107));

        // The 77 by 107 touch area is mostly padding around the icon, and because it is added
        // after the full-width title, it sits on top of the title at the left edge.
        backArrow = ApiResponse.createImageView(context, "arrow_left_black");
        backArrow.setPadding(px(28), px(34), px(28), px(34));
        layout.addView(backArrow, px(77), px(107));

        layout.setGravity(Gravity.CENTER_VERTICAL);
        addView(layout);

        LayoutParams p;

        // 菜单项1
        firstItem = ApiResponse.createTextView(context, Strings.supportItemFirst,
                Color.BLACK, Gravity.LEFT, false, px(26));
        firstItem.setPadding(px(38), px(32), px(38), px(32));
        firstItem.setBackgroundDrawable(DrawableUtil.createRoundedDrawable(0xfff2f2f2, px(12)));
        // One drawable instance, with its bounds set once here, is reused as the trailing icon of
        // all three items.
        Drawable drawable = BitmapLoader.loadDrawable("ic_item_arrow");
        drawable.setBounds(0, 0, px(12), px(22));
        firstItem.setCompoundDrawables(null, null, drawable, null);
        p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        p.topMargin = px(30);
        // Each item is inset 44 on both sides; the first gets 30 above it to part it from the
        // header, and the others get 20.
        p.leftMargin = p.rightMargin = px(44);
        addView(firstItem, p);

        // 菜单项2
        secondItem = ApiResponse.createTextView(context, Strings.supportItemSecond,
                Color.BLACK, Gravity.LEFT, false, px(26));
        secondItem.setPadding(px(38), px(32), px(38), px(32));
        secondItem.setBackgroundDrawable(DrawableUtil.createRoundedDrawable(0xfff2f2f2, px(12)));
        secondItem.setCompoundDrawables(null, null, drawable, null);
        p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        p.topMargin = px(20);
        p.leftMargin = p.rightMargin = px(44);
        addView(secondItem, p);

        // 菜单项3
        thirdItem = ApiResponse.createTextView(context, Strings.supportItemThird,
                Color.BLACK, Gravity.LEFT, false, px(26));
        thirdItem.setPadding(px(38), px(32), px(38), px(32));
        thirdItem.setBackgroundDrawable(DrawableUtil.createRoundedDrawable(0xfff2f2f2, px(12)));
        thirdItem.setCompoundDrawables(null, null, drawable, null);
        p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        p.topMargin = px(20);
        p.leftMargin = p.rightMargin = px(44);
        // The bottom margin of 110 on the last item sets the empty space at the foot of the panel.
        p.bottomMargin = px(110);
        addView(thirdItem, p);
    }

    @Override
    public void onClick(View v) {
        if (v == backArrow) {
            // Back is handed to the host rather than handled here, so LoginView decides what back
            // shows.
            listener.handleBack();
        } else if (v == firstItem) {
            listener.showSmsPage();
        } else if (v == secondItem || v == thirdItem) {
            AppChecker.openApp();
        }
    }
}
