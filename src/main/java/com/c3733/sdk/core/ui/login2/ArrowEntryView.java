/*
 * Builds a quick-entry screen: a title at the top-left and, centred below it, a column with a
 * bordered button carrying an arrow label and a blue text carrying the same arrow. Views are
 * created in initViews and registered in bindListeners. onClick turns each press into a call on
 * the AccountPageCallback given to the constructor, either directly or through a ConsentDialog
 * built with that same callback.
 */
package com.c3733.sdk.core.ui.login2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.AccountPageCallback;
import com.c3733.sdk.core.ui.editdialog.ConsentDialog;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;

/**
 * 登录页面，快速入口（箭头样式）
 */
public final class ArrowEntryView extends BaseScreenLayout {

    private AccountPageCallback listener;

    private TextView titleView;
    private LinearLayout entryButton;
    private TextView secondaryButton;

    /**
     * Created on the first press of the entry button while isSmatEnabled holds, then reused for
     * later presses.
     */
    private ConsentDialog dialog;

    public ArrowEntryView(Context context, AccountPageCallback callback) {
        super(context);

        this.listener = callback;
    }

    @Override
    protected final void onCreateContent(Context context) {
    }

    @Override
    protected final void bindListeners() {
        entryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        this.setPadding(getPixelWith750(20));

        // Added first with no layout rules, so the title sits at the top-left of this
        // RelativeLayout, inside its padding.
        titleView = ApiResponse.createTextView(context, Strings.quickEntryTitle,
                0xFF0FB089, getPixelWith750(24));
        addView(titleView,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(column, p);

        entryButton = new LinearLayout(context);
        entryButton.setGravity(Gravity.CENTER);
        // 白色背景，灰色描边，圆角
        entryButton.setBackgroundDrawable(DrawableUtil.createRoundedDrawable(Color.WHITE,
                getPixelWith750(10), getPixelWith750(2), 0xFFE5E5E5));

        // Fixed size of getPixelWith750(580) by getPixelWith750(80); the label inside is centred
        // by the gravity set above.
        column.addView(entryButton, getPixelWith750(580), getPixelWith750(80));

        TextView arrowTxt = ApiResponse.createTextView(context, Strings.quickEntryText,
                0xFF666666, getPixelWith750(30));

        // The arrow icon is sized to a 20-unit square and tinted the same grey as the label, so
        // icon and text show one colour.
        Drawable drawable = BitmapLoader.loadDrawable("ic_double_arrow_right", ".png");
        drawable.setBounds(0, 0, getPixelWith750(20), getPixelWith750(20));

        if (drawable != null) {
            drawable.setColorFilter(0xFF666666, PorterDuff.Mode.SRC_ATOP);
        }

        arrowTxt.setCompoundDrawablePadding(getPixelWith750(20));
        arrowTxt.setCompoundDrawables(null, null, drawable, null);

        entryButton.addView(arrowTxt,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        secondaryButton = ApiResponse.createTextView(context, Strings.quickEntryMore,
                0xFF31AAFF, getPixelWith750(30));
        // The drawable variable is reused for a fresh load, and no colour filter is applied to
        // this second drawable here.
        drawable = BitmapLoader.loadDrawable("ic_double_arrow_right");
        drawable.setBounds(0, 0, getPixelWith750(20), getPixelWith750(20));
        secondaryButton.setCompoundDrawablePadding(getPixelWith750(20));
        secondaryButton.setCompoundDrawables(null, null, drawable, null);
        secondaryButton.setPadding(0, getPixelWith750(40), 0, 0);
        column.addView(secondaryButton,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void onClick(View v) {
        // Views are matched by identity against the two fields registered in bindListeners; any
        // other view is ignored.
        if (v == entryButton) {
            // With the flag on, the choice is handed to the lazily built ConsentDialog; with it
            // off, onDisagree is called straight away.
            if (SdkConfig.isSmatEnabled()) {
                if (dialog == null) {
                    dialog = new ConsentDialog(getContext(), listener);
                }

                dialog.show();
            } else {
                listener.onDisagree();
            }
        } else if (v == secondaryButton) {
            // The secondary text always reports onAgree with argument 0.
            listener.onAgree(0);
        }
    }
}
