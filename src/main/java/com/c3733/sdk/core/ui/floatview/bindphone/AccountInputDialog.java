/*
 * Builds a nickname-editing card and shows it inside an AlertDialog. The superclass constructor
 * lays out the views, and this constructor then fills the field with the stored nickname. show()
 * creates the dialog on its first call and only re-shows it after that. A confirm click refuses
 * empty text; otherwise it shows the loading indicator and sends the name to SdkApiClient with a
 * NicknameCallback holding this view. Cancel dismisses the dialog. The dialog exists only after
 * the first show(), so anything that touches it depends on that order.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import static com.c3733.sdk.core.util.ScreenUtil.px;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.bean.UserInfo;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DebugFlags;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.LoadingDialog;
import com.c3733.sdk.utils.LightBroadcastManager;

@SuppressLint("ResourceAsColor")
public final class AccountInputDialog extends BaseScreenLayout {

    /**
     * Posts an intent with this exact action string through LightBroadcastManager. Only receivers
     * registered on that manager for the same string get it, so both sides must use an identical
     * string.
     */
    protected static void sendAccountRefreshBroadcast() {
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk,account.refresh"));
    }

    private TextView titleView;
    private EditText inputField;
    private Button cancelButton;
    private Button confirmButton;

    /**
     * Stays null until the first show(). Until then setOnDismissListener has no effect, and the
     * cancel branch of onClick dismisses this field directly.
     */
    Dialog dialog;

    public AccountInputDialog(Context context) {
        super(context);
        String nickname = UserInfo.getInstance().nickname;
        if(!TextUtils.isEmpty(nickname)) {
            // inputField is assigned only in initViews, so this line relies on the superclass
            // constructor having built the views. Selecting all lets the first keystroke replace
            // the old nickname.
            inputField.setText(nickname);
            inputField.selectAll();
        }
    }

    /**
     * Shakes the whole card and toasts msg; this is the feedback used for rejected input.
     */
    void showMessage(String msg) {
        com.c3733.sdk.core.adapter.SdkUtils.shakeView(this);
        com.c3733.sdk.core.adapter.SdkUtils.showToast(msg);
    }

    @Override
    protected final void bindListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundDrawable(DrawableUtil.createRoundedDrawable(Color.WHITE, getPixelWith750(24)));
        RelativeLayout.LayoutParams rootP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The card starts 66 units down, but the top image added next is 74 units tall. The image
        // therefore overlaps the card's top edge by 8 units, and because it is added after the
        // card it draws over it.
        rootP.topMargin = getPixelWith750(66);
        addView(rootLayout, rootP);

        ImageView topIcon = ApiResponse.createImageView(context, "pic_dialog_top");
        RelativeLayout.LayoutParams topP = new RelativeLayout.LayoutParams(getPixelWith750(488), getPixelWith750(74));
        topP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(topIcon, topP);

        titleView = ApiResponse.createTextViewFull(context, Strings.nicknameTitle, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        rootLayout.addView(titleView, LayoutParams.MATCH_PARENT, getPixelWith750(107));

        inputField = new EditText(context);
        inputField.setId(inputField.hashCode());
        inputField.setBackgroundColor(Color.TRANSPARENT);
        inputField.setPadding(px(0), px(10), px(0), px(10));
        inputField.setSingleLine();
        inputField.setHintTextColor(0xFFB1B1B1);
        inputField.setTextColor(Color.BLACK);
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(26));
        inputField.setHint(Strings.nicknameHint);
        inputField.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams inputP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(78));
        inputP.setMargins(getPixelWith750(50), getPixelWith750(25), getPixelWith750(50), getPixelWith750(0));
        rootLayout.addView(inputField, inputP);
        // Only when DebugFlags.enabled is set, this stops the keyboard from switching to its
        // full-screen extract editor.
        if (DebugFlags.enabled) {
            inputField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }

        View divider = new View(context);
        divider.setBackgroundColor(0xFFA6A6A6);
        // The height is a raw 1 pixel, not scaled like the other sizes.
        LinearLayout.LayoutParams lineP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineP.setMargins(getPixelWith750(50), 0, getPixelWith750(50), getPixelWith750(0));
        rootLayout.addView(divider, lineP);

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        rootLayout.addView(buttonLayout);

        cancelButton = ApiResponse.createButtonWithSize(context, getPixelWith750(12), Strings.cancel, getPixelWith750(26));
        cancelButton.setBackgroundDrawable(DrawableUtil.createRoundedDrawable(0xFFF2F2F2, getPixelWith750(12)));
        cancelButton.setTextColor(0xFF7D7D7D);
        // Both buttons have width 0 and weight 1, so they split the row equally. With margins of
        // 40/20 and 20/40, the outer gaps are 40 units and the gap between the buttons is 20 + 20
        // = 40.
        LinearLayout.LayoutParams cancelP = new LinearLayout.LayoutParams(0, getPixelWith750(64));
        cancelP.weight = 1;
        cancelP.topMargin = getPixelWith750(40);
        cancelP.bottomMargin = getPixelWith750(32);
        cancelP.leftMargin = getPixelWith750(40);
        cancelP.rightMargin = getPixelWith750(20);
        buttonLayout.addView(cancelButton, cancelP);

        confirmButton = ApiResponse.createButtonWithSize(context, getPixelWith750(12), Strings.confirm, getPixelWith750(26));
        LinearLayout.LayoutParams confirmP = new LinearLayout.LayoutParams(0, getPixelWith750(64));
        confirmP.weight = 1;
        confirmP.topMargin = getPixelWith750(40);
        confirmP.bottomMargin = getPixelWith750(32);
        confirmP.leftMargin = getPixelWith750(20);
        confirmP.rightMargin = getPixelWith750(40);
        buttonLayout.addView(confirmButton, confirmP);
    }

    /**
     * Takes effect only after show() has created the dialog. A listener set earlier is dropped.
     */
    public final void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public final void show() {
        // The first call builds the dialog and sets its content, width and window flags once.
        // Later calls only show the same dialog again.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(true);
            dialog.show();
            // The content is set after show(), at a width of 520 units and a height that fits the
            // card.
            dialog.setContentView(this, new LinearLayout.LayoutParams(getPixelWith750(520), ViewGroup.LayoutParams.WRAP_CONTENT));
            // AlertDialog blocks the soft keyboard until this flag is cleared
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // ADJUST_PAN moves the window so the focused field stays above the keyboard instead of
            // resizing the card. The 0.4 dim darkens the game behind the dialog.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setDimAmount(0.4f);
        } else {
            dialog.show();
        }
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    public final void onClick(View v) {
        // Null or empty text is rejected with the hint as the message, and no request is sent.
        if (v == confirmButton) {
            String input = inputField.getText().toString();
            if (com.c3733.sdk.core.adapter.SdkUtils.isNullOrEmpty(input)) {
                showMessage(Strings.nicknameHint);
                return;
            }
            // The loading indicator goes up before the request. NicknameCallback, which is given
            // this view, handles the reply.
            LoadingDialog.show();
            SdkApiClient.changeNickname(input, new NicknameCallback(this));
        } else if (v == cancelButton) {
            dialog.dismiss();
        }
    }
}
