/*
 * Builds the account header at the top of the floating menu list: avatar, nickname, a PTB_LABEL
 * line, a logout button, SVIP and CWK cards and a hidden debug entry. initViews creates each child
 * and keeps it in a field. bindListeners then routes their clicks back to this view, and
 * refreshInfo fills them from the UserInfo singleton, once through initData and again whenever
 * FloatMenuView.refreshOnShow runs. onClick dispatches by view identity and hands most navigation
 * to the host FloatMenuView.
 */
package com.c3733.sdk.core.ui.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.DebugActivity;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.MessageUnreadCount;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmDialogView;
import com.c3733.sdk.core.bean.UserInfo;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.PriceFormatter;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.widget.RoundImageView;

/**
 * 帐号信息页面
 */
@SuppressLint("ResourceAsColor")
public final class FloatInfoView extends BaseLayout {

    private RoundImageView avatarView;
    private TextView nameView;
    private TextView phoneView;
    private TextView actionButton;
    private TextView svipTitleView;
    private TextView svipDescView;
    private TextView cwkTitleView;
    private TextView cwkDescView;
    private RelativeLayout headerRow;
    private LinearLayout cardRow;
    private RelativeLayout svipCard;
    private RelativeLayout cwkCard;
    private TextView debugButton;
    /**
     * Owning menu panel, package-private so InfoDialogCallback can call host.logout() once the
     * logout dialog is confirmed.
     */
    FloatMenuView host;

    public FloatInfoView(Context context, FloatMenuView host) {
        super(context);
        this.host = host;
    }

    /**
     * Must run after initViews, since every listener target is a field that initViews assigns. The
     * PTB_LABEL line is clickable only when SdkUtils.isFlagEnabled() is false, which matches
     * refreshInfo adding the PTB_LINK suffix only in that case.
     */
    @Override
    protected void bindListeners() {
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        if (!SdkUtils.isFlagEnabled()) {
            phoneView.setOnClickListener(this);
        }
        actionButton.setOnClickListener(this);
        debugButton.setOnClickListener(this);
        svipCard.setOnClickListener(this);
        cwkCard.setOnClickListener(this);
    }

    @Override
    protected void initViews(Context context) {
        // AbsListView.LayoutParams because FloatMenuView adds this view as a ListView header, and
        // a ListView child needs that params type.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(0xffffffff);
        setPadding(0, getPixel(30), 0, getPixel(30));
        setOrientation(LinearLayout.VERTICAL);

        // 头像行
        headerRow = new RelativeLayout(context);
        headerRow.setPadding(getPixel(20), 0, getPixel(20), 0);
        LinearLayout.LayoutParams headerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(headerRow, headerParams);

        // 头像
        avatarView = new RoundImageView(context);
        // Gives the avatar an id so the name column's RIGHT_OF rule below can anchor to it.
        avatarView.setId(avatarView.hashCode());
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setBackgroundColor(0xffffffff);
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(getPixel(100), getPixel(100));
        avatarParams.addRule(RelativeLayout.CENTER_VERTICAL);
        headerRow.addView(avatarView, avatarParams);

        // 注销按钮
        actionButton = ApiResponse.createColoredButton(context, 0xff0fb089, 0xff0fb089,
                Color.WHITE, getPixel(27), Strings.LOGOUT);
        // This button's click opens a confirmation dialog rather than logging out directly.
        actionButton.setPadding(getPixel(20), 0, getPixel(20), 0);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, getPixel(54));
        btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        headerRow.addView(actionButton, btnParams);

        // 用户名和平台币
        LinearLayout nameLayout = new LinearLayout(context);
        nameLayout.setOrientation(LinearLayout.VERTICAL);

        // The placeholder text is replaced by info.nickname in refreshInfo; the single-line,
        // end-ellipsis settings keep a long nickname to one row between the avatar and the button.
        nameView = ApiResponse.createTextViewFull(context, "UserName", 0xff000000,
                Gravity.LEFT, true, getPixel(32));
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setPadding(getPixel(20), getPixel(10), getPixel(20), getPixel(10));
        nameLayout.addView(nameView);

        // Holds the PTB_LABEL line, not a phone number; refreshInfo replaces this starting text
        // with a two-colour span string.
        phoneView = ApiResponse.createSimpleTextView(context, Strings.PTB_LABEL + ":", 0xff919191, getPixel(22));
        phoneView.setSingleLine();
        phoneView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        phoneView.setPadding(getPixel(20), getPixel(10), getPixel(20), getPixel(10));
        nameLayout.addView(phoneView, phoneParams);

        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The name column fills the space between the avatar and the logout button and is
        // vertically centred with them.
        nameParams.addRule(RelativeLayout.RIGHT_OF, avatarView.getId());
        nameParams.addRule(RelativeLayout.LEFT_OF, actionButton.getId());
        nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        headerRow.addView(nameLayout, nameParams);

        // SVIP / CWK 卡片行
        cardRow = new LinearLayout(context);
        cardRow.setOrientation(LinearLayout.HORIZONTAL);
        cardRow.setGravity(Gravity.CENTER_HORIZONTAL);

        // SVIP 卡片
        svipCard = new RelativeLayout(context);
        svipCard.setBackgroundDrawable(BitmapLoader.getDrawable("bg_svip"));
        ImageView svipIcon = ApiResponse.createImageView(context, "ic_svip");
        RelativeLayout.LayoutParams svipIconParams = new RelativeLayout.LayoutParams(
                getPixel(98), getPixel(98));
        svipIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        svipIconParams.rightMargin = getPixel(10);
        svipIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        svipCard.addView(svipIcon, svipIconParams);

        LinearLayout svipTextLayout = new LinearLayout(context);
        svipTextLayout.setOrientation(LinearLayout.VERTICAL);
        svipTextLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        RelativeLayout.LayoutParams svipTextParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        svipTextParams.leftMargin = getPixel(16);
        svipTextParams.rightMargin = getPixel(0);
        // The text column takes the card width to the left of the icon, starting 16 in from the
        // card's left edge.
        svipTextParams.addRule(RelativeLayout.LEFT_OF, svipIcon.getId());
        svipCard.addView(svipTextLayout, svipTextParams);

        svipTitleView = ApiResponse.createTextViewFull(context, Strings.SVIP_TITLE, 0xffffddca,
                Gravity.LEFT, false, getPixel(26));
        svipTextLayout.addView(svipTitleView);

        svipDescView = ApiResponse.createTextViewFull(context, Strings.SVIP_DESC, 0xff9a877d,
                Gravity.LEFT, false, getPixel(16));
        svipDescView.setPadding(0, getPixel(6), 0, 0);
        svipTextLayout.addView(svipDescView);

        // CWK 卡片
        cwkCard = new RelativeLayout(context);
        cwkCard.setBackgroundDrawable(BitmapLoader.getDrawable("bg_cwk"));
        ImageView cwkIcon = ApiResponse.createImageView(context, "ic_cwk");
        RelativeLayout.LayoutParams cwkIconParams = new RelativeLayout.LayoutParams(
                getPixel(98), getPixel(98));
        cwkIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cwkIconParams.rightMargin = getPixel(10);
        cwkIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        cwkCard.addView(cwkIcon, cwkIconParams);

        LinearLayout cwkTextLayout = new LinearLayout(context);
        cwkTextLayout.setOrientation(LinearLayout.VERTICAL);
        cwkTextLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        RelativeLayout.LayoutParams cwkTextParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        cwkTextParams.leftMargin = getPixel(16);
        cwkTextParams.rightMargin = getPixel(0);
        cwkTextParams.addRule(RelativeLayout.LEFT_OF, cwkIcon.getId());
        cwkCard.addView(cwkTextLayout, cwkTextParams);

        cwkTitleView = ApiResponse.createTextViewFull(context, Strings.CWK_TITLE, 0xff8ab2d4,
                Gravity.LEFT, false, getPixel(26));
        cwkTextLayout.addView(cwkTitleView);

        cwkDescView = ApiResponse.createTextViewFull(context, Strings.CWK_DESC, 0xff899dad,
                Gravity.LEFT, false, getPixel(16));
        cwkDescView.setPadding(0, getPixel(6), 0, 0);
        cwkTextLayout.addView(cwkDescView);

        // One params object sizes both cards at getPixel(280) by getPixel(108), with 6 on each
        // side and 15 on top; cardRow's centre gravity keeps the pair centred.
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(getPixel(280), getPixel(108));
        cardParams.setMargins(getPixel(6), getPixel(15), getPixel(6), 0);
        cardRow.addView(svipCard, cardParams);
        cardRow.addView(cwkCard, cardParams);
        addView(cardRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 调试面板按钮
        debugButton = ApiResponse.createTextViewFull(context, "调试面板", Color.RED,
                Gravity.CENTER_VERTICAL, false, getPixel(30));
        // Hidden by default; refreshInfo shows it only for accounts whose info.official is true.
        debugButton.setVisibility(GONE);
        debugButton.setBackgroundDrawable(DrawableUtil.createStrokeDrawable(Color.TRANSPARENT, (float) getPixel(5), getPixel(2), Color.RED));
        debugButton.setPadding(getPixel(26), 0, getPixel(23), 0);
        Drawable debugArrow = BitmapLoader.getDrawable("arrow_right_orange");
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
        // here or the arrow gets no size.
        debugArrow.setBounds(0, 0, getPixel(16), getPixel(30));
        debugButton.setCompoundDrawables(null, null, debugArrow, null);
        LinearLayout.LayoutParams debugParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, getPixel(90));
        debugParams.setMargins(getPixel(20), getPixel(20), getPixel(20), 0);
        addView(debugButton, debugParams);
    }

    /**
     * 刷新用户信息显示
     */
    public void refreshInfo() {
        // Reads every value from the UserInfo singleton on each call, so calling it again after
        // the account changes redraws the header without rebuilding any views.
        UserInfo info = UserInfo.getInstance();
        debugButton.setVisibility(info.official ? VISIBLE : GONE);
        // With no avatar URL, the bundled float_icon bitmap is shown on a transparent background.
        // Otherwise the URL goes to CommonUtils' image loader, with float_icon passed for both
        // placeholder arguments.
        if (SdkUtils.isNullOrEmpty(info.avatar)) {
            avatarView.setImageBitmap(BitmapLoader.getBitmap("float_icon"));
            avatarView.setBackgroundColor(0x00000000);
        } else {
            CommonUtils.getInstance().loadImageWithPlaceholders(avatarView, info.avatar,
                    BitmapLoader.getDrawable("float_icon"), BitmapLoader.getDrawable("float_icon"), null);
        }
        nameView.setText(info.nickname);
        String phone = Strings.PTB_LABEL + ":";
        String ptbStr = info.ptb;
        // The suffix is a single space when the flag is on; otherwise it is two spaces, the
        // PTB_LINK text and " >", marking the line as a link.
        String suffix = SdkUtils.isFlagEnabled() ? " " : ("  " + Strings.PTB_LINK + " >");
        // The value is coloured green and the suffix blue, with offsets taken from the joined
        // lengths. For a prefix "A:", ptb "120" and suffix " ", the text is "A:120 ", green covers
        // 2 to 5 and blue covers 5 to 6. A null ptb joins as "null" and is coloured the same way.
        SpannableString ss = new SpannableString(phone + ptbStr + suffix);
        ss.setSpan(new ForegroundColorSpan(0xff0fb089), phone.length(),
                (phone + ptbStr).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(0xff0076fe), (phone + ptbStr).length(),
                (phone + ptbStr + suffix).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        phoneView.setText(ss);

        // SVIP members see their expiry text. Non-members get SVIP_DESC written back, which resets
        // a card that showed an expiry on an earlier refresh.
        if (UserInfo.getInstance().svip) {
            genSvipText();
        } else {
            svipDescView.setText(Strings.SVIP_DESC);
        }

        // Remaining days show only when both counters are positive. cwkMember 1 with cwkRemainDays
        // 0 falls back to CWK_DESC.
        if (UserInfo.getInstance().cwkMember > 0 && UserInfo.getInstance().cwkRemainDays > 0) {
            cwkDescView.setText(Strings.CWK_REMAIN_LABEL + "：" + UserInfo.getInstance().cwkRemainDays + Strings.DAY_UNIT);
        } else {
            cwkDescView.setText(Strings.CWK_DESC);
        }

        // The cards are hidden under the same flag that drops the PTB_LINK suffix and the PTB
        // line's click listener.
        if (SdkUtils.isFlagEnabled()) {
            cardRow.setVisibility(GONE);
        } else {
            cardRow.setVisibility(VISIBLE);
        }
    }

    /**
     * Called only when UserInfo.svip is true, so svipTime is read only for members.
     */
    private void genSvipText() {
        svipDescView.setText(PriceFormatter.format(UserInfo.getInstance().svipTime,
                PriceFormatter.PATTERN) + Strings.SVIP_EXPIRE_SUFFIX);
    }

    @Override
    protected void initData(Context context) {
        refreshInfo();
    }

    @Override
    public void onClick(View v) {
        // Avatar and nickname both open the host's popup page, which FloatMenuView creates once
        // and reuses.
        if (v == avatarView || v == nameView) {
            host.showPopupPage();
        } else if (v == actionButton) {
            // Logout waits for this dialog: InfoDialogCallback calls host.logout() on confirm and
            // does nothing on cancel.
            new ConfirmDialogView(getContext()).showConfirmWithCancel(
                    Strings.LOGOUT_DIALOG_TITLE, Strings.LOGOUT_DIALOG_MESSAGE,
                    Strings.CONFIRM, Strings.CANCEL,
                    new InfoDialogCallback(this));
        } else if (v == phoneView) {
            // Reached only when the flag is off, since the listener is set only then. A non-empty
            // title makes showPage mark a data refresh for when the user returns to the menu root.
            host.showPage(MessageUnreadCount.getPlatCoinUrl(), Strings.PTB_PAGE_TITLE);
        } else if (v == debugButton) {
            // Reachable only after refreshInfo has made the button visible for an official
            // account.
            com.c3733.sdk.core.util.UserInfo.startSDKActivity(getContext(), DebugActivity.class);
        } else if (v == svipCard) {
            host.showPage(MessageUnreadCount.getVipUrl(), Strings.SVIP_PAGE_TITLE);
        } else if (v == cwkCard) {
            host.showPage(MessageUnreadCount.getGameCardUrl(), Strings.CWK_TITLE);
        }
    }
}
