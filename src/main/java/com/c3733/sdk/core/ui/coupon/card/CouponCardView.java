/*
 * Builds a tappable card holding two alternative banners, a normal one and a VIP one. Each has a
 * background, a fixed-size button on the right, and a headline and summary beside it. initViews
 * creates both panels and hides the VIP one; setVip then switches which panel is visible and
 * records the flag. A tap anywhere on the card calls the CouponPanel listener with the URL and
 * dialog title that match the current flag, so setVip decides both what is shown and what opens.
 */
package com.c3733.sdk.core.ui.coupon.card;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.api.MessageUnreadCount;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

@SuppressLint("ResourceAsColor")
public final class CouponCardView extends BaseLayout {

    /**
     * The two banners are stacked in this vertical layout, and exactly one is visible at a time,
     * chosen by setVip.
     */
    private RelativeLayout normalPanel;
    private RelativeLayout vipPanel;

    /**
     * Must be non-null before the card is tapped, since onClick calls it without a check.
     */
    private CouponPanel listener;

    /**
     * Mirrors the panel visibility. It is false until setVip is called, which matches the normal
     * panel being the one shown after initViews.
     */
    private boolean vip;

    public CouponCardView(Context context, CouponPanel listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void initData(Context context) {
    }

    @TargetApi(16)
    @Override
    protected void initViews(Context context) {
        // Derives an id from the object's hash code, so the card carries an id without a resource.
        setId(hashCode());
        setOrientation(VERTICAL);
        setPadding(dpToPx(20), dpToPx(0), dpToPx(20), 0);

        // 普通会员领卡界面
        normalPanel = new RelativeLayout(context);
        normalPanel.setPadding(dpToPx(30), dpToPx(20), dpToPx(20), dpToPx(20));
        // Both panels get this sizing: full width, a fixed height of dpToPx(134) and a dpToPx(20)
        // gap above. The VIP branch builds a new params object rather than reusing this one.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(134));
        params.topMargin = dpToPx(20);
        addView(normalPanel, params);

        normalPanel.setBackgroundDrawable(BitmapLoader.getDrawable("bg_coupon_top_cwk"));

        // 领取按钮
        TextView btnGet = ApiResponse.createSimpleTextView(context, Strings.CARD_BUTTON_TEXT, 0xff394453, dpToPx(22));
        btnGet.setBackgroundDrawable(BitmapLoader.getDrawable("btn_coupon_top_cwk"));
        // The button has a fixed size, is pinned to the right edge and is centred vertically; the
        // text column is laid out beside it.
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(dpToPx(150), dpToPx(64));
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        normalPanel.addView(btnGet, btnParams);

        // 提示文本
        LinearLayout textPanel = new LinearLayout(context);
        textPanel.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.LEFT_OF, btnGet.getId());
        textParams.rightMargin = dpToPx(10);
        normalPanel.addView(textPanel, textParams);

        TextView tvText = ApiResponse.createTextViewFull(context, Strings.GAME_CARD_HEADLINE, 0xff9ec7e9, Gravity.LEFT, true, dpToPx(34));
        textPanel.addView(tvText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView tvExtra = ApiResponse.createTextViewFull(context, Strings.GAME_CARD_SUMMARY, 0xff899dad, Gravity.LEFT, false, dpToPx(22));
        LinearLayout.LayoutParams extraParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        extraParams.topMargin = dpToPx(6);
        textPanel.addView(tvExtra, extraParams);

        // VIP会员领卡界面
        vipPanel = new RelativeLayout(context);
        vipPanel.setPadding(dpToPx(30), dpToPx(20), dpToPx(20), dpToPx(20));
        params = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(134));
        params.topMargin = dpToPx(20);
        addView(vipPanel, params);

        vipPanel.setBackgroundDrawable(BitmapLoader.getDrawable("bg_coupon_top_svip"));

        // 领取按钮
        btnGet = ApiResponse.createSimpleTextView(context, Strings.CARD_BUTTON_TEXT, 0xff303236, dpToPx(22));
        btnGet.setBackgroundDrawable(BitmapLoader.getDrawable("btn_coupon_top_svip"));
        btnParams = new RelativeLayout.LayoutParams(dpToPx(150), dpToPx(64));
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        vipPanel.addView(btnGet, btnParams);

        // 提示文本
        textPanel = new LinearLayout(context);
        textPanel.setOrientation(LinearLayout.VERTICAL);
        textParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textParams.addRule(RelativeLayout.LEFT_OF, btnGet.getId());
        textParams.rightMargin = dpToPx(10);
        vipPanel.addView(textPanel, textParams);

        tvText = ApiResponse.createTextViewFull(context, Strings.VIP_HEADLINE, 0xffffddca, Gravity.LEFT, true, dpToPx(34));
        textPanel.addView(tvText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvExtra = ApiResponse.createTextViewFull(context, Strings.VIP_SUMMARY, 0xff9a877d, Gravity.LEFT, false, dpToPx(22));
        extraParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        extraParams.topMargin = dpToPx(6);
        textPanel.addView(tvExtra, extraParams);

        // Hidden from the start, so only the normal banner shows until setVip(true).
        vipPanel.setVisibility(GONE);
    }

    @Override
    protected void bindListeners() {
        // The whole card is the click target; the button views get no listener of their own.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The current vip flag picks both the URL fetched from MessageUnreadCount and the dialog
        // title, so the card opens whichever offer it is showing.
        if (vip) {
            listener.showMessageDialog(MessageUnreadCount.getVipUrl(), Strings.VIP_DIALOG_TITLE);
        } else {
            listener.showMessageDialog(MessageUnreadCount.getGameCardUrl(), Strings.GAME_CARD_DIALOG_TITLE);
        }
    }

    /**
     * Relies on initViews having created both panels. For example, setVip(true) shows the VIP
     * banner, hides the normal one, and makes later taps open the VIP dialog.
     */
    public void setVip(boolean vip) {
        this.vip = vip;
        vipPanel.setVisibility(vip ? VISIBLE : GONE);
        normalPanel.setVisibility(vip ? GONE : VISIBLE);
    }
}
