/*
 * Shows a fixed prompt about permissions with a close icon and a row of three equal buttons: exit,
 * OK and settings. show() wraps the view in a non-cancelable AlertDialog the first time and reuses
 * it later. Every button, including the close icon, goes through onClick, which dismisses after
 * any side effect. Settings opens this app's system details page, exit calls
 * GameInfo.setPermissionPromptEnabled(false), and OK or close only dismiss. The Activity given to
 * the constructor supplies the package name and starts the settings screen.
 */
package com.c3733.sdk.core.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.GameInfo;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.BaseDialogView;
import com.c3733.sdk.core.view.ApiResponse;

/**
 * 权限获取提示弹窗
 */
@SuppressLint("ResourceAsColor")
public final class PermissionDialog extends BaseDialogView {

    /**
     * Built lazily by the first show() and reused; onClick assumes it exists, which holds because
     * the buttons are only on screen once show() has run.
     */
    private Dialog dialog;
    /**
     * Kept so onClick can read the package name and start the settings Activity.
     */
    private Activity activity;
    private ImageView closeButton;
    private TextView titleView, messageView;
    private Button settingsButton, exitButton, okButton;

    /**
     * True until the first window focus change, so that event is not forwarded to the Activity.
     */
    private boolean firstFocus = true;

    public PermissionDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void initViews(Context context) {
        setPadding(0, 0, 0, getPixelWith750(28));
        setBackgroundDrawable(DrawableUtil.createRoundDrawable(Color.WHITE, getPixelWith750(24)));

        titleView = ApiResponse.createTextView(context, Strings.PERMISSION_TITLE, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = getPixelWith750(33);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(titleView, params);

        closeButton = ApiResponse.createImageView(context, "close");
        closeButton.setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(20));
        LayoutParams closeParams = new LayoutParams(getPixelWith750(68), getPixelWith750(68));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(closeButton, closeParams);

        // The message has no vertical rule, so it starts at the panel top under the title. Its 160
        // top padding places the text 160 down, past the title's 33 top margin, and its 120 bottom
        // padding leaves space above the button row.
        messageView = ApiResponse.createLabel(context, Strings.PERMISSION_MESSAGE, 0xff757575, getPixelWith750(30));
        messageView.setPadding(getPixelWith750(40), getPixelWith750(160), getPixelWith750(40), getPixelWith750(120));
        messageView.setLineSpacing(getPixelWith750(5), 1f);
        LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(messageView, messageParams);

        // Each button gets weight 1 with zero width, so the three split the row equally after the
        // 24 side paddings and the two 20 margins between them.
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(getPixelWith750(24), 0, getPixelWith750(24), 0);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams buttonRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(64));
        buttonRowParams.addRule(RelativeLayout.BELOW, messageView.getId());
        addView(layout, buttonRowParams);

        // The order of addView sets the left-to-right order: exit, OK, settings. Exit and OK share
        // a grey outlined style, and only settings uses the theme background with white text.
        exitButton = new Button(context);
        exitButton.setPadding(0, 0, 0, 0);
        exitButton.setTextColor(0xff767575);
        exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(26));
        exitButton.setText(Strings.PERMISSION_EXIT);
        exitButton.setGravity(Gravity.CENTER);
        exitButton.setBackgroundDrawable(DrawableUtil.createStrokeDrawable(0xffe5e5e5, 0xffe5e5e5, getPixelWith750(12)));
        LinearLayout.LayoutParams exitParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        exitParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        exitParams.weight = 1;
        exitParams.rightMargin = getPixelWith750(20);
        layout.addView(exitButton, exitParams);

        okButton = new Button(context);
        okButton.setPadding(0, 0, 0, 0);
        okButton.setTextColor(0xff767575);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(26));
        okButton.setText(Strings.PERMISSION_OK);
        okButton.setGravity(Gravity.CENTER);
        okButton.setBackgroundDrawable(DrawableUtil.createStrokeDrawable(0xffe5e5e5, 0xffe5e5e5, getPixelWith750(12)));
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        okParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        okParams.weight = 1;
        layout.addView(okButton, okParams);

        settingsButton = new Button(context);
        settingsButton.setPadding(0, 0, 0, 0);
        settingsButton.setTextColor(Color.WHITE);
        settingsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(26));
        settingsButton.setText(Strings.PERMISSION_SETTINGS);
        settingsButton.setGravity(Gravity.CENTER);
        settingsButton.setBackgroundDrawable(DrawableUtil.createThemeDrawable(getPixelWith750(12)));
        LinearLayout.LayoutParams settingsParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        settingsParams.weight = 1;
        settingsParams.leftMargin = getPixelWith750(20);
        layout.addView(settingsButton, settingsParams);
    }

    @Override
    protected void initData(Context context) {}

    @Override
    protected void initTheme(Context context) {
        // The context must be an Activity or this cast throws; the theme is switched to the
        // platform's black fullscreen no-title style.
        Activity activity = (Activity) context;
        activity.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    /**
     * Nothing needs to be set first, since the text is fixed when the views are built. The dialog
     * is shown before setContentView because AlertDialog installs its own layout on first show;
     * the panel is 600 wide.
     */
    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(false);
            dialog.show();
            LayoutParams contentParams = new LayoutParams(getPixelWith750(600), LayoutParams.WRAP_CONTENT);
            dialog.setContentView(this, contentParams);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            dialog.show();
        }
    }

    @Override
    protected void initListeners() {
        settingsButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Uri.fromParts builds package:<this app's package>, which
        // ACTION_APPLICATION_DETAILS_SETTINGS uses to open this app's page; NEW_TASK starts it as
        // a separate task.
        if (v == settingsButton) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } else if (v == exitButton) {
            // Exit only records the choice through GameInfo; the Activity keeps running.
            GameInfo.setPermissionPromptEnabled(false);
        }
        // Reached for every button, so each one ends by dismissing.
        dialog.dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Skips the first focus event; later focus gains reach the Activity's
        // onWindowFocusChanged, losses never do. getContext() must be an Activity.
        if (!firstFocus && hasFocus) {
            Activity activity = (Activity) getContext();
            activity.onWindowFocusChanged(hasFocus);
        }
        firstFocus = false;
        super.onWindowFocusChanged(hasFocus);
    }

}
