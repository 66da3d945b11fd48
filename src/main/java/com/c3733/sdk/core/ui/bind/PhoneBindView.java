/*
 * Form for binding a phone number or, in change mode, starting an unbind of the current one. The
 * constructor sets the title and, in change mode, prefills the stored number; initData shows the
 * saved country code. The send button starts the shared CountdownManager and requests an SMS. The
 * confirm button either binds at once or, in change mode, asks for confirmation and then unbinds,
 * with the callback classes in this package handling each reply. The countdown listener is hooked
 * in only while the view is attached to a window.
 */
package com.c3733.sdk.core.ui.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.bean.UserInfo;
import com.c3733.sdk.core.manager.CountdownListener;
import com.c3733.sdk.core.manager.CountdownManager;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.editdialog.CountryCodePopup;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmDialogView;
import com.c3733.sdk.core.ui.floatview.view.FloatMenuView;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

public final class PhoneBindView extends BaseLayout
{
    private ImageView backButton;
    private TextView titleView;
    private TextView labelView;
    private EditText phoneInput;
    private EditText codeInput;
    /**
     * Package-visible so that CountdownTask and SendCodeCallback can switch it between its enabled
     * and counting states.
     */
    TextView sendCodeButton;
    private TextView bindButton;
    private RelativeLayout phoneContainer;

    // 手机区号
    TextView areaCodeView;
    /**
     * Created on the first tap on the area code and reused afterwards; it is anchored to the phone
     * field container.
     */
    private CountryCodePopup areaCodePopup;
    // 倒数监听
    private CountdownListener accountListener = new CountdownCallback(this);

    /**
     * True in change mode: it prefills the number, sends "6" instead of "5" with the SMS request
     * and routes the confirm button through the unbind dialog.
     */
    private boolean isBinding;
    /**
     * Package-visible so that the reply callbacks can return the float menu to its previous view.
     */
    FloatMenuView parentView;

    public PhoneBindView(Context context, FloatMenuView parent, boolean binding)
    {
        super(context);

        parentView = parent;
        isBinding = binding;

        // titleView and phoneInput are used right after super(context), so they must already have
        // been created by then.
        if (binding) {
            titleView.setText(Strings.changePhoneText);

            UserInfo user = UserInfo.getInstance();
            if (user != null && !TextUtils.isEmpty(user.mobile))
                phoneInput.setText(user.mobile);
        } else {
            titleView.setText(Strings.titleBind);
        }
    }

    @Override
    protected final void bindListeners() {
        backButton.setOnClickListener(this);
        areaCodeView.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected final void initViews(Context context)
    {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setId(titleBar.hashCode());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, dpToPx(92));
        addView(titleBar, params);

        titleView = ApiResponse.createTextViewFull(
                context, Strings.titleBind, 0xFF000000,
                Gravity.CENTER, true, dpToPx(32));
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        titleBar.addView(titleView, relParams);

        backButton = ApiResponse.createImageView(
                context, "arrow_left_black");
        backButton.setPadding(dpToPx(28), dpToPx(27), dpToPx(28), dpToPx(27));
        relParams = new RelativeLayout.LayoutParams(
                dpToPx(77), dpToPx(92));
        titleBar.addView(backButton, relParams);

        View lineView = new View(context);
        lineView.setBackgroundColor(0xFFEBEBEB);
        relParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(1));
        relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(lineView, relParams);

        ScrollView scrollView = new ScrollView(context);
        params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(scrollView, params);

        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setPadding(
                dpToPx(36), dpToPx(36), dpToPx(36), dpToPx(36));
        scrollView.addView(contentView);

        labelView = ApiResponse.createSimpleTextView(context, Strings.labelPhone,
                0xFF0FB089, dpToPx(26));
        // The bottom padding of 36 spaces the label from the phone field.
        labelView.setPadding(0, 0, 0, dpToPx(36));
        labelView.setGravity(Gravity.LEFT);
        contentView.addView(labelView);

        phoneContainer = new RelativeLayout(context);
        phoneContainer.setBackgroundDrawable(
                DrawableUtil.createRoundRect(0xFFF4F4F4,
                        (float) dpToPx(12)));
        // The phone container is full width and 78 tall; the input fills it, while the area code
        // and its divider sit over its right side.
        contentView.addView(phoneContainer,
                LayoutParams.MATCH_PARENT, dpToPx(78));

        phoneInput = new EditText(context);
        // The right padding of 120 keeps the text clear of the area code view, which sits at the
        // right edge of the same container.
        phoneInput.setPadding(dpToPx(32), dpToPx(0),
                dpToPx(120), dpToPx(0));
        // Caps the typed number at 11 characters.
        phoneInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(11) });
        phoneInput.setBackgroundColor(Color.TRANSPARENT);
        phoneInput.setHintTextColor(0xFFB1B1B1);
        phoneInput.setHint(Strings.phoneHint);
        phoneInput.setTextColor(Color.BLACK);
        phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(26));
        phoneInput.setGravity(Gravity.CENTER_VERTICAL);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneContainer.addView(phoneInput,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Starts as "+86", and initData replaces it with the saved country code. Every reader
        // strips the first character, so the text must keep its leading plus.
        areaCodeView = ApiResponse.createSimpleTextView(context, "+86",
                0xFF909090, dpToPx(28));
        areaCodeView.setPadding(dpToPx(20), 0, dpToPx(20), 0);
        areaCodeView.setCompoundDrawablePadding(dpToPx(10));
        Drawable drawable = BitmapLoader.loadDrawable("arrow_down");
        drawable.setBounds(0, 0, dpToPx(17), dpToPx(17));
        areaCodeView.setCompoundDrawables(null, null, drawable, null);
        relParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relParams.addRule(RelativeLayout.CENTER_VERTICAL);
        phoneContainer.addView(areaCodeView, relParams);

        View areaCodeLine = new View(context);
        areaCodeLine.setBackgroundColor(0xFFDADADA);
        relParams = new RelativeLayout.LayoutParams(dpToPx(2), dpToPx(22));
        // Places the short divider just left of the area code view.
        relParams.addRule(RelativeLayout.LEFT_OF, areaCodeView.getId());
        relParams.addRule(RelativeLayout.CENTER_VERTICAL);
        phoneContainer.addView(areaCodeLine, relParams);

        LinearLayout codeContainer = new LinearLayout(context);
        codeContainer.setOrientation(LinearLayout.HORIZONTAL);
        params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, dpToPx(78));
        params.setMargins(0, dpToPx(32), 0, 0);
        contentView.addView(codeContainer, params);

        codeInput = ApiResponse.createEditText(context, Strings.codeHint);
        // The code field has a fixed width of 320, and the send button fills the rest of the row.
        params = new LinearLayout.LayoutParams(dpToPx(320), dpToPx(78));
        params.setMargins(0, 0, dpToPx(16), 0);
        codeContainer.addView(codeInput, params);

        sendCodeButton = new TextView(context);
        sendCodeButton.setText(Strings.sendCodeText);
        sendCodeButton.setHintTextColor(0xFFB1B1B1);

        // The first matching state wins, so enabled gives green text, and the empty catch-all,
        // placed last, gives grey while the button is disabled during a countdown.
        ColorStateList colorList = new ColorStateList(new int[][] {
                {android.R.attr.state_enabled},
                new int[]{}
        }, new int[]
                { 0xFF0FB089, 0xFFB1B1B1 });
        sendCodeButton.setTextColor(colorList);
        StateListDrawable drawableList = new StateListDrawable();
        drawable = DrawableUtil.createStrokeRoundRect(
                Color.TRANSPARENT, (float) dpToPx(12), DensityUtils.dp(1f), 0xFF0FB089);
        drawableList.addState(new int[] {android.R.attr.state_enabled}, drawable);
        drawable = DrawableUtil.createStrokeRoundRect(
                Color.TRANSPARENT, (float) dpToPx(12), DensityUtils.dp(1f), 0xFFB1B1B1);
        drawableList.addState(new int[]{}, drawable);
        sendCodeButton.setBackgroundDrawable(drawableList);
        sendCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(26));
        sendCodeButton.setGravity(Gravity.CENTER);
        codeContainer.addView(sendCodeButton,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        bindButton = ApiResponse.createButton(context,
                DensityUtils.dp(45), Strings.confirmText);
        params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, dpToPx(90));
        params.setMargins(dpToPx(110), dpToPx(110), dpToPx(110), 0);
        contentView.addView(bindButton, params);
    }

    @Override
    protected final void initData(Context context) {
        // Shows the country code kept in SdkConfig, e.g. "86" becomes "+86", in the same form
        // CountryCodeCallback writes it.
        areaCodeView.setText("+" + SdkConfig.getCountryCode());
    }

    @Override
    protected final void onAttachedToWindow() {
        CountdownManager manager = CountdownManager.getInstance();
        // Hooks this view's listener into the shared manager; when no countdown is running, the
        // listener is given a tick of 0 straight away instead of waiting for one.
        manager.setListener(accountListener);
        if (!manager.isRunning() && accountListener != null)
            accountListener.onTick(0);
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Clears the manager's listener on detach, so ticks no longer go to a view that has left
        // the window.
        CountdownManager.getInstance().setListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onClick(View view)
    {
        if (view == backButton) {
            parentView.restoreView();
        }

        else if (view == areaCodeView) {
            if (areaCodePopup == null) {
                areaCodePopup = new CountryCodePopup(phoneContainer);
                areaCodePopup.setListener(new CountryCodeCallback(this));
            }
            areaCodePopup.show();
        }

        else if (view == sendCodeButton) {
            // A tap during a running countdown is ignored, so no duplicate SMS request is sent.
            if (CountdownManager.getInstance().isRunning())
                return;

            String phone = phoneInput.getText().toString();
            if (SdkUtils.isNullOrEmpty(phone)) {
                SdkUtils.showToast(Strings.phoneHint);
                return;
            }

            // The button is disabled and shows 60 before the request goes out; SendCodeCallback
            // undoes this and stops the countdown if sending fails.
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(String.format(Strings.countdownFormat, 60));
            CountdownManager.getInstance().start(60);

            LoadingDialog.show();
            // substring(1) turns "+86" into "86"; the third argument is "6" in change mode and "5"
            // otherwise.
            SdkApiClient.sendSms(phone, areaCodeView.getText().toString().substring(1),
                    isBinding ? "6" : "5",
                    false, new SendCodeCallback(this));
        }

        else if (view == bindButton) {
            String phone = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                SdkUtils.showToast(Strings.phoneHint);
                return;
            }

            // Both fields must be non-empty; an empty field shows its hint as a toast and stops
            // here.
            String code = codeInput.getText().toString();
            if (SdkUtils.isNullOrEmpty(code)) {
                SdkUtils.showToast(Strings.codeHint);
                return;
            }

            // Change mode does not call the server yet: the dialog shows the username, and only on
            // confirm does BindConfirmListener send the unbind with this phone and code.
            if (isBinding) { // 解除绑定
                UserInfo user = UserInfo.getInstance();
                ConfirmDialogView dialogView = new ConfirmDialogView(GameSDK.defaultSDK().getActivityContext());
                dialogView.setContentGravity(Gravity.LEFT);
                dialogView.showConfirmWithCancel(
                        Strings.bindConfirmTitle,
                        Strings.bindConfirmPrefix + user.username,
                        Strings.confirmText,
                        Strings.cancelText,
                        new BindConfirmListener(this, phone, code));
            }

            else { // 绑定新手机
                // Bind mode sends at once; BindRequestCallback dismisses the loading dialog and
                // stores the number on success.
                LoadingDialog.show();
                SdkApiClient.bindPhone(phone, code, areaCodeView.getText()
                        .toString().substring(1), new BindRequestCallback(this, phone));
            }
        }
    }
}
