/*
 * Builds a scrolling detail screen for one card and drives how that card is claimed. initViews
 * creates the views once, bindCard fills them from a CardInfo and picks the action button's state,
 * and onClick routes the back, copy and action buttons. The action button asks
 * SdkApiClient.getCard for a card pass, and CardPassRequestCallback writes the result back through
 * the package-private card, actionButton, disabledBackground and listener fields. fetchCardPass
 * reloads the card through readCard and CardDetailCallback, which clears the shared loading flag
 * and calls bindCard.
 */
package com.c3733.sdk.core.ui.card.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.api.model.CardInfo;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.widget.RoundImageView;
import com.c3733.sdk.core.ui.floatview.view.TabPagerView;
import com.c3733.sdk.core.util.AppUtil;
import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class CardDetailView extends BaseLayout {

    /**
     * Card currently shown. bindCard sets it, and onClick and both callbacks read it; the
     * callbacks also write cardPass into it in place.
     */
    CardInfo card;
    /**
     * True while a readCard request from fetchCardPass is pending, and CardDetailCallback clears
     * it on either outcome. It does not guard the action button's getCard request.
     */
    boolean loading = false;

    /**
     * Pager that hosts this view. It may be null, so each use is null-checked. The back button
     * collapses it, and a successful getCard refreshes its pages.
     */
    TabPagerView listener;

    private ImageView backButton;
    private RoundImageView cardImage;
    private TextView titleText;
    private TextView subtitleText;
    private TextView startText;
    private TextView endText;
    private TextView statusText;
    private TextView dateText;

    private TextView passText;
    private TextView copyButton;
    private LinearLayout passLayout;

    /**
     * Package-private so CardPassRequestCallback can switch it to the received state.
     */
    Button actionButton;

    /**
     * Background for the receivable state. disabledBackground is used for both sold-out and
     * received, and is package-private so the callback can apply it.
     */
    private Drawable enabledBackground;
    Drawable disabledBackground;

    /**
     * pagerView may be null; the back button then does nothing.
     */
    public CardDetailView(Context context, TabPagerView pagerView) {
        super(context);

        listener = pagerView;
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected final void initViews(Context context) {
        // copyBg and enabledBackground are built as two separate drawables of the same kind, one
        // for the copy button and one for the action button.
        Drawable copyBg = DrawableUtil.createPrimaryRound(scale(48));
        enabledBackground = DrawableUtil.createPrimaryRound(scale(48));
        disabledBackground = DrawableUtil.createStateRound(0xffbfbfbf, 0xffbfbfbf, 0xffbfbfbf, scale(48));

        // Ten dp in pixels, used only as the scroll content's bottom padding; every other size
        // here goes through scale.
        int space10 = dpToPx(10.0f);

        setBackgroundColor(0xffffffff);
        setOrientation(VERTICAL);

        {
            // The title spans the full width at height scale(92). The back button is added after
            // it with no layout rules, so it sits at the top-left on top of the title and is drawn
            // above it.
            RelativeLayout rl = new RelativeLayout(getContext());
            addView(rl);

            TextView tv = ApiResponse.createTextViewFull(context, Strings.detailTitle, 0xff000000,
                    Gravity.CENTER, true, scale(32));
            tv.setBackgroundColor(0xffffffff);
            rl.addView(tv, LayoutParams.MATCH_PARENT, scale(92));

            backButton = ApiResponse.createImageView(context, "arrow_left_black");
            backButton.setPadding(scale(28), scale(27), scale(28), scale(27));
            rl.addView(backButton, scale(77), scale(92));
        }

        {
            // Divider one scale unit high, between the header and the scrolling content.
            View v = new View(context);
            v.setId(v.hashCode());
            v.setBackgroundColor(0xffe5e5e5);
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, scale(1)));
        }

        {
            // Everything below the divider scrolls. The ScrollView holds a single vertical
            // LinearLayout, because a ScrollView accepts only one direct child.
            ScrollView sv = new ScrollView(context);
            addView(sv, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));

            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(VERTICAL);
            ll.setPadding(0, 0, 0, space10);
            sv.addView(ll, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));

            {
                RelativeLayout rl = new RelativeLayout(context);
                rl.setPadding(scale(36), scale(30), scale(36), scale(30));
                ll.addView(rl, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));

                // The image needs an id because the RIGHT_OF rule on the text column below refers
                // to it; its hashCode serves as that id.
                cardImage = new RoundImageView(context, scale(12));
                cardImage.setId(cardImage.hashCode());
                cardImage.setBackgroundColor(0xffffffff);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(scale(120), scale(120));
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                rl.addView(cardImage, rlp);

                // Title and subtitle column, placed right of the image and vertically centred. The
                // title wraps to at most two lines and the subtitle stays on one, both ending in
                // an ellipsis.
                LinearLayout hl = new LinearLayout(context);
                hl.setOrientation(LinearLayout.VERTICAL);
                {
                    titleText = ApiResponse.createTextViewFull(context, "", 0xff000000,
                            Gravity.LEFT, true, scale(30));
                    titleText.setMaxLines(2);
                    titleText.setLineSpacing(scale(5), 1.0f);
                    titleText.setEllipsize(TextUtils.TruncateAt.END);
                    titleText.setPadding(scale(20), scale(10), scale(20), scale(10));
                    hl.addView(titleText);
                }

                {
                    subtitleText = ApiResponse.createSimpleTextView(context, "", 0xff767575, scale(22));
                    subtitleText.setSingleLine();
                    subtitleText.setEllipsize(TextUtils.TruncateAt.END);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    subtitleText.setPadding(scale(20), scale(0), scale(20), scale(10));
                    hl.addView(subtitleText, llp);
                }

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.RIGHT_OF, cardImage.getId());
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                rl.addView(hl, lp);
            }

            {
                LinearLayout hl = new LinearLayout(context);
                hl.setOrientation(LinearLayout.VERTICAL);
                hl.setPadding(scale(36), 0, scale(36), 0);

                {
                    // Row that shows the received card pass with a copy button. bindCard hides it
                    // until the card has a pass, and showCardPass reveals it.
                    passLayout = new LinearLayout(context);
                    passLayout.setOrientation(HORIZONTAL);
                    passLayout.setGravity(Gravity.CENTER_VERTICAL);
                    passLayout.setBackgroundDrawable(DrawableUtil.createRound(0xfff2f2f2, scale(12)));
                    passLayout.setPadding(scale(20), scale(20), scale(20), scale(20));

                    ImageView giftImg = ApiResponse.createImageView(context, "ic_gift_icon");
                    passLayout.addView(giftImg, new LinearLayout.LayoutParams(scale(36), scale(36)));

                    passText = ApiResponse.createTextViewFull(context, Strings.cardPassLabel, 0xff000000,
                            Gravity.LEFT, false, scale(26));
                    passText.setSingleLine();
                    passText.setEllipsize(TextUtils.TruncateAt.END);
                    // Zero width with weight 1 gives the pass text whatever space is left after
                    // the icon and the fixed-width copy button. A long pass is then ellipsized
                    // instead of pushing the button out.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                            LayoutParams.WRAP_CONTENT, 1);
                    lp.setMargins(scale(10), 0, 0, 0);
                    passLayout.addView(passText, lp);

                    copyButton = ApiResponse.createSimpleTextView(context, Strings.copyText, 0xffffffff, scale(24));
                    copyButton.setBackgroundDrawable(copyBg);
                    passLayout.addView(copyButton, new LinearLayout.LayoutParams(scale(110), scale(48)));

                    hl.addView(passLayout,
                            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT));
                }

                {
                    // Four label-value rows follow: content, usage, status and validity. Each has
                    // top padding scale(30), and the last three also get a top margin.
                    LinearLayout keyLayout = new LinearLayout(context);
                    keyLayout.setOrientation(LinearLayout.HORIZONTAL);
                    keyLayout.setPadding(0, scale(30), 0, 0);

                    {
                        TextView tv = ApiResponse.createTextViewFull(context, Strings.contentLabel + ":", 0xff919191,
                                Gravity.LEFT, false, scale(26));
                        keyLayout.addView(tv);
                    }

                    {
                        startText = ApiResponse.createTextViewFull(context, Strings.emptyText, 0xff000000,
                                Gravity.LEFT, false, scale(26));
                        startText.setLineSpacing(0, 1.2f);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = scale(28);
                        keyLayout.addView(startText, lp);
                    }

                    hl.addView(keyLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));
                }

                {
                    LinearLayout keyLayout = new LinearLayout(context);
                    keyLayout.setOrientation(LinearLayout.HORIZONTAL);
                    keyLayout.setPadding(0, scale(30), 0, 0);

                    {
                        TextView tv = ApiResponse.createTextViewFull(context, Strings.usageLabel + ":", 0xff919191,
                                Gravity.LEFT, false, scale(26));
                        keyLayout.addView(tv);
                    }

                    {
                        endText = ApiResponse.createTextViewFull(context, Strings.emptyText, 0xff000000,
                                Gravity.LEFT, false, scale(26));
                        endText.setLineSpacing(0, 1.2f);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = scale(28);
                        keyLayout.addView(endText, lp);
                    }

                    LinearLayout.LayoutParams lp
                            = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    // The margin adds to the row's own padding, so rows after the first start
                    // scale(70) below the previous row, against scale(30) for the first.
                    lp.topMargin = scale(40);
                    hl.addView(keyLayout, lp);
                }

                {
                    LinearLayout keyLayout = new LinearLayout(context);
                    keyLayout.setOrientation(LinearLayout.HORIZONTAL);
                    keyLayout.setPadding(0, scale(30), 0, 0);

                    {
                        TextView tv = ApiResponse.createTextViewFull(context, Strings.statusLabel + ":", 0xff919191,
                                Gravity.LEFT, false, scale(26));
                        keyLayout.addView(tv);
                    }

                    {
                        statusText = ApiResponse.createTextViewFull(context, Strings.emptyText, 0xff0fb089,
                                Gravity.LEFT, false, scale(26));
                        statusText.setLineSpacing(0, 1.2f);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = scale(28);
                        keyLayout.addView(statusText, lp);
                    }

                    LinearLayout.LayoutParams lp
                            = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    lp.topMargin = scale(40);
                    hl.addView(keyLayout, lp);
                }

                {
                    LinearLayout keyLayout = new LinearLayout(context);
                    keyLayout.setOrientation(LinearLayout.HORIZONTAL);
                    keyLayout.setPadding(0, scale(30), 0, 0);

                    {
                        TextView tv = ApiResponse.createTextViewFull(context, Strings.validityLabel + ":", 0xff919191,
                                Gravity.LEFT, false, scale(26));
                        keyLayout.addView(tv);
                    }

                    {
                        // Holds two lines, the start time and the end time, which bindCard builds.
                        dateText = ApiResponse.createSimpleTextView(context, Strings.emptyText, 0xff000000, scale(26));
                        dateText.setLineSpacing(0, 1.2f);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = scale(28);
                        keyLayout.addView(dateText, lp);
                    }

                    LinearLayout.LayoutParams lp
                            = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    lp.topMargin = scale(40);
                    hl.addView(keyLayout, lp);
                }

                {
                    // Starts with the receive label. bindCard then sets its text, enabled state
                    // and background from the card.
                    actionButton = ApiResponse.createButton(context, scale(32), Strings.receiveText);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(scale(352), scale(96));
                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    lp.topMargin = scale(100);
                    hl.addView(actionButton, lp);
                }

                ll.addView(hl, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    protected final void bindListeners() {
        // All three clicks go to onClick, which tells the buttons apart by identity.
        backButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    /**
     * Fills every field from card and sets the action button. A non-empty cardPass means the card
     * was already received: the button is disabled and the pass row is shown. Otherwise
     * remainCount decides between sold out (0 or less) and receivable. For example, an empty
     * cardPass with remainCount 0 gives the sold-out label and a disabled button. A null card is
     * stored, but the views keep their old content.
     */
    public final void bindCard(CardInfo card) {
        this.card = card;

        if (card != null) {
            CommonUtils.getInstance().loadImage(cardImage, card.iconUrl);
            titleText.setText(card.title);
            subtitleText.setText(card.subtitle);
            startText.setText(card.content);
            endText.setText(card.usage);

            statusText.setText(card.status);

            // A new formatter is made on each call. The time reads hours, the hour unit string,
            // minutes, then the minute unit string.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH" + Strings.hourUnit + "mm"
                    + Strings.minuteUnit);

            // startTime and endTime are treated as seconds. Multiplying by 1000L turns them into
            // milliseconds in long arithmetic, so 3,000,000 seconds gives 3,000,000,000 ms without
            // overflowing int.
            String validity = Strings.startTimeLabel + ":" + sdf.format(new Date(card.startTime * 1000L)) + "\n"
                    + Strings.endTimeLabel + ":" + sdf.format(new Date(card.endTime * 1000L));
            dateText.setText(validity);

            if (SdkUtils.isNullOrEmpty(card.cardPass)) {
                if (card.remainCount <= 0) {
                    actionButton.setText(Strings.soldOutText);
                    actionButton.setEnabled(false);
                    actionButton.setBackgroundDrawable(disabledBackground);
                } else {
                    actionButton.setText(Strings.receiveText);
                    actionButton.setEnabled(true);
                    actionButton.setBackgroundDrawable(enabledBackground);
                }
                passLayout.setVisibility(View.GONE);

            } else {
                actionButton.setText(Strings.receivedText);
                actionButton.setEnabled(false);
                actionButton.setBackgroundDrawable(disabledBackground);
                passLayout.setVisibility(View.VISIBLE);
                passText.setText(String.format(Strings.cardPassLabel + ": %s", card.cardPass));
            }
        }
    }

    /**
     * Back collapses the pager if there is one. Copy acts only when the card has a pass: it copies
     * the pass and shows it again with the redeem dialog. The action button shows the loading
     * dialog and requests the pass through getCard; CardPassRequestCallback dismisses the dialog
     * and applies the result.
     */
    @Override
    public final void onClick(View v) {
        if (v == backButton) {
            if (listener != null) {
                listener.collapse();
            }

        } else if (v == copyButton) {
            if (card != null && !SdkUtils.isNullOrEmpty(card.cardPass)) {
                AppUtil.copyToClipboard(getContext(), card.cardPass);
                showCardPass(card);
            }

        } else if (v == actionButton) {
            if (card != null) {
                LoadingDialog.show();
                SdkApiClient.getCard(card.id, new CardPassRequestCallback(CardDetailView.this));
            }
        }
    }

    /**
     * Reloads this card's details through readCard and rebinds them in CardDetailCallback. It
     * needs a card already set by bindCard. The loading flag is set before the request, so a call
     * made while a request is pending returns at once.
     */
    public final void fetchCardPass() {
        if (loading || card == null) return;

        LoadingDialog.show();
        loading = true;

        SdkApiClient.readCard(card.id, new CardDetailCallback(this));
    }

    /**
     * Shows the pass row with the card's pass and opens a new CardRedeemDialog for it, a fresh
     * dialog object on each call. It runs after a copy and after a successful getCard.
     */
    void showCardPass(CardInfo card) {
        passLayout.setVisibility(View.VISIBLE);
        passText.setText(String.format(Strings.cardPassLabel + ": %s", card.cardPass));

        CardRedeemDialog redeemDialog = new CardRedeemDialog(getContext());
        redeemDialog.showCard(card);
    }
}
