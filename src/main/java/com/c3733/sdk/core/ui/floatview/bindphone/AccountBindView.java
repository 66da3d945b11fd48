/*
 * Builds a form with a title, a close button, two explanatory texts, two text inputs and a submit
 * button, and shows it inside an AlertDialog that is created on first use. Submit checks that both
 * inputs are non-empty, in order. It then shows the loading dialog and passes both strings to
 * SdkApiClient.verifyIdentity with a new AccountBindCallback, which reads this view's
 * package-private callback and dialog fields to report the outcome. Both the close path and the
 * success path dismiss the dialog field, so showDialog or show must have run first. Close tells
 * the listener onBindCancelled and then dismisses.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DebugFlags;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

@SuppressLint("ResourceAsColor")
public final class AccountBindView extends BaseLayout {
    /**
     * Its text is the first argument to verifyIdentity. When it is empty, submit shows its own
     * hint, REAL_NAME_HINT, as the error.
     */
    private EditText firstInput;
    /**
     * Second argument to verifyIdentity. It is checked only once the first input is non-empty, and
     * ID_NUMBER_HINT is the error when it is empty.
     */
    private EditText secondInput;
    /**
     * Optional. It is told onBindCancelled when the close button is tapped and onBindFinished after a
     * successful check.
     */
    BindResultListener callback;
    /**
     * Null until the first showDialog call and reused afterwards. The close button and
     * AccountBindCallback both dismiss it.
     */
    Dialog dialog;
    private ImageView closeButton;
    private Button confirmButton;

    public AccountBindView(Context context) {
        super(context);
    }

    @Override
    protected void bindListeners() {
        this.closeButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    @Override
    public void initViews(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundDrawable(DrawableUtil.createRoundRect(0xffffffff, this.scale(24)));

        RelativeLayout header = new RelativeLayout(context);
        LinearLayout.LayoutParams headerLp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.scale(92));
        this.addView(header, headerLp);

        TextView titleView = ApiResponse.createTextViewFull(context, Strings.REAL_NAME_TITLE,
                0xFF000000, Gravity.CENTER, true, this.scale(32));
        header.addView(titleView, RelativeLayout.LayoutParams.MATCH_PARENT, this.scale(107));

        this.closeButton = ApiResponse.createImageView(context, "close");
        this.closeButton.setPadding(this.scale(25), this.scale(25), this.scale(25), this.scale(25));
        RelativeLayout.LayoutParams closeButtonLp =
                new RelativeLayout.LayoutParams(this.scale(70), this.scale(70));
        // The close button is pinned to the header's right edge while the title spans the full
        // width, so the centered title text is not pushed aside by the button.
        closeButtonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        header.addView(this.closeButton, closeButtonLp);

        TextView desView1 = ApiResponse.createTextViewFull(context, Strings.REAL_NAME_DESC,
                0xFF000000, Gravity.LEFT, false, this.scale(28));
        LinearLayout.LayoutParams desView1Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        desView1Lp.leftMargin = this.scale(40);
        desView1Lp.rightMargin = this.scale(40);
        // Adds a fixed extra gap between lines while keeping the line-height multiplier at 1.
        desView1.setLineSpacing(this.scale(8), 1);
        this.addView(desView1, desView1Lp);

        TextView desView2 = ApiResponse.createTextViewFull(context, Strings.REAL_NAME_NOTE,
                0xFF909090, Gravity.LEFT, false, this.scale(28));
        LinearLayout.LayoutParams desView2Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        desView2Lp.leftMargin = this.scale(40);
        desView2Lp.rightMargin = this.scale(40);
        desView2Lp.topMargin = this.scale(20);
        desView2.setLineSpacing(this.scale(8), 1);
        this.addView(desView2, desView2Lp);

        this.firstInput = ApiResponse.createEditText(context, Strings.REAL_NAME_HINT);
        LinearLayout.LayoutParams firstInputLp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.scale(78));
        firstInputLp.leftMargin = this.scale(40);
        firstInputLp.rightMargin = this.scale(40);
        firstInputLp.topMargin = this.scale(25);

        // The same flag BindPhoneView sets.
        if (DebugFlags.noFullscreenIme)
            this.firstInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        this.addView(this.firstInput, firstInputLp);

        this.secondInput = ApiResponse.createEditText(context, Strings.ID_NUMBER_HINT);
        LinearLayout.LayoutParams secondInputLp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.scale(78));
        secondInputLp.leftMargin = this.scale(40);
        secondInputLp.rightMargin = this.scale(40);
        secondInputLp.topMargin = this.scale(25);
        this.addView(this.secondInput, secondInputLp);

        if (DebugFlags.noFullscreenIme)
            this.secondInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        this.confirmButton = ApiResponse.createButton(context, this.scale(44), Strings.REAL_NAME_SUBMIT);
        LinearLayout.LayoutParams confirmButtonLp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.scale(88));
        confirmButtonLp.leftMargin = this.scale(110);
        confirmButtonLp.rightMargin = this.scale(110);
        confirmButtonLp.topMargin = this.scale(40);
        confirmButtonLp.bottomMargin = this.scale(50);
        this.addView(this.confirmButton, confirmButtonLp);
    }

    /**
     * Null is accepted, because each use of the listener checks for null first.
     */
    public void setCallback(BindResultListener callback) {
        this.callback = callback;
    }

    @Override
    protected void initData(Context context) {
    }


    /**
     * Handles both the local empty-input checks and the network or server errors from
     * AccountBindCallback. The form stays open with its typed text, so the user can correct it and
     * resubmit.
     */
    protected void showError(String error) {
        SdkUtils.shakeView(this);
        SdkUtils.showToast(error);
    }


    /**
     * Only the first call builds the dialog and fixes its cancelable flag. Later calls just show
     * the same dialog again, so, for example, showDialog(true) followed by showDialog(false)
     * leaves it cancelable.
     */
    public void showDialog(boolean cancelable) {
        if (this.dialog == null) {
            this.dialog = new AlertDialog.Builder(this.getContext()).create();
            this.dialog.setCancelable(cancelable);
            // AlertDialog installs its own layout when first shown, so setContentView must come
            // after show() or it would be replaced. The form goes in at width scale(622) with
            // wrap-content height.
            this.dialog.show();
            this.dialog.setContentView(this, new LinearLayout.LayoutParams(scale(622), LinearLayout.LayoutParams.WRAP_CONTENT));
            // Clearing this flag lets these inputs bring up the soft keyboard inside an AlertDialog.
            this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // Pans the window instead of resizing it when the keyboard opens, so the focused input
            // stays in view without squeezing the form.
            this.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.dialog.getWindow().setGravity(Gravity.CENTER);
            this.dialog.getWindow().setDimAmount(0.4F);
        } else {
            this.dialog.show();
        }

    }

    /**
     * Shows the form in a cancelable dialog. If the dialog already exists, its first cancelable
     * setting stays.
     */
    public void show() {
        this.showDialog(true);
    }

    @Override
    public void onClick(View v) {
        // Validation stops at the first empty field. With both fields empty, only the
        // REAL_NAME_HINT error appears, and no request goes out until both fields have text.
        if (v == this.confirmButton) {
            String firstInputStr = this.firstInput.getText().toString();
            if (TextUtils.isEmpty(firstInputStr)) {
                this.showError(Strings.REAL_NAME_HINT);
            } else {
                String secondInputStr = this.secondInput.getText().toString();
                if (TextUtils.isEmpty(secondInputStr)) {
                    this.showError(Strings.ID_NUMBER_HINT);
                } else {
                    // The loading dialog stays up until AccountBindCallback dismisses it, which
                    // happens in both its failure and success handlers.
                    LoadingDialog.show();
                    SdkApiClient.verifyIdentity(firstInputStr, secondInputStr, new AccountBindCallback(this));
                }
            }
        } else if (v == this.closeButton) {
            if (this.callback != null) {
                this.callback.onBindCancelled();
            }

            // Closing the dialog by the back key does not pass through here, so the listener is
            // told nothing in that case.
            this.dialog.dismiss();
        }

    }
}
