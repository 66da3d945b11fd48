/*
 * Shows a fixed-size card with a success icon, the user's name and a hint after a login. Its
 * layout matches the auto-login card but has no switch button or divider, and it binds no
 * listeners and ignores clicks.
 */
package com.c3733.sdk.core.ui.login2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

@SuppressLint("ResourceAsColor")
public final class LoginSuccessView extends BaseLayout {

    private LoginView listener;

    private ImageView iconView;

    private TextView nameText;

    private TextView hintText;

    private String userName;

    public LoginSuccessView(LoginView listener, Context context, String userName) {
        super(context);

        this.listener = listener;
        this.userName = userName;

        // Relies on nameText, which is only created in initViews, so initViews must already have
        // run within super(context).
        nameText.setText(userName);
    }

    /**
     * The card has no interactive parts, so nothing is bound here and onClick does nothing.
     */
    @Override
    protected void bindListeners() {
        // do nothing
    }

    @Override
    protected void initViews(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        RelativeLayout layout = new RelativeLayout(context);
        // The same 446 by 112 dp card, 140 dp from the top, as the auto-login card.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(446), dpToPx(112));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = dpToPx(140);
        addView(layout, params);

        View bgView = new View(context);
        addView(bgView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setBackgroundDrawable(DrawableUtil.createRoundRect(0xFFFFFFFF, (float) dpToPx(22)));
        // The right padding is 30 dp, against 20 dp on the other sides, because no button sits on
        // the right.
        layout.setPadding(dpToPx(20), dpToPx(20), dpToPx(30), dpToPx(20));

        iconView = ApiResponse.createImageView(context, "ic_login_sucess");
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(dpToPx(72), dpToPx(72));
        // A 72 dp square success icon at the card's left.
        layout.addView(iconView, relativeLayoutParams);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The text column fills the card to the right of the icon, 20 dp away from it.
        relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        relativeLayoutParams.leftMargin = dpToPx(20);
        layout.addView(textLayout, relativeLayoutParams);

        nameText = ApiResponse.createSimpleTextView(context, "", 0xFF000000, dpToPx(28));
        nameText.setSingleLine();
        // A long name is cut to one line that ends in an ellipsis.
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(nameText,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The hint uses the same green as the auto-login switch button.
        hintText = ApiResponse.createSimpleTextView(context, Strings.loginSuccessHint, 0xFF0FB089, dpToPx(22));
        textLayout.addView(hintText,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initData(Context context) {
        // do nothing
    }

    @Override
    public void onClick(View view) {
        // do nothing
    }

}
