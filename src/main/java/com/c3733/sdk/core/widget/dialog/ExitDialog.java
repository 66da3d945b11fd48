/*
 * Builds a rounded white exit prompt with a title, a close icon, a message and two equal buttons,
 * and hosts it in an AlertDialog that show() creates once and reuses. Support opens UserInfo for
 * the configured game id. Close and Back dismiss the prompt and report onBackGame. Exit dismisses
 * it, reports onExit and clears the session; for a live Activity it also sends an offline report,
 * and its ExitCallback ends the process.
 */
package com.c3733.sdk.core.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.SessionState;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.listener.OnExitListener;

/**
 * 退出界面类
 */
@SuppressLint("ResourceAsColor")
public final class ExitDialog extends BaseScreenLayout implements DialogInterface.OnKeyListener {

    /**
     * Null until the first show(). Close and exit clicks dismiss it, so they depend on show()
     * having run.
     */
    private Dialog alertDialog;

    private TextView titleView;
    private ImageView closeButton;

    private TextView messageView;

    private Button supportButton;
    private Button exitButton;

    /**
     * Optional. Each place that calls it checks for null first, so without a listener the prompt
     * still closes or exits.
     */
    private OnExitListener exitListener;

    /**
     * Stays true until the first focus change of any kind, so that change is never forwarded to
     * the Activity.
     */
    private boolean firstFocus = true;

    public ExitDialog(Context context) {
        super(context);
    }

    /**
     * Casts the context to Activity, so this dialog can only be built from an Activity. It
     * switches that Activity to a fullscreen theme without a title bar.
     */
    @Override
    protected void onPreInit(Context context) {
        ((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    protected void initViews(Context context) {
        // 背景
        setBackgroundDrawable(DrawableUtil.createRoundRect(Color.WHITE, getPixelWith750(24)));

        // 标题
        titleView = ApiResponse.createTextViewFull(context, Strings.EXIT_TITLE, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        // The title spans the full width and is 107 units tall on the 750 scale.
        addView(titleView, RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(107));

        // 关闭按钮
        closeButton = ApiResponse.createImageView(context, "close");
        // The 20-unit padding on every side shrinks the drawn icon to 28 units inside the 68 by 68
        // view, which keeps a larger touch area around a small image.
        closeButton.setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(20));
        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(getPixelWith750(68), getPixelWith750(68));
        closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(closeButton, closeButtonLayoutParams);

        // 内容
        RelativeLayout.LayoutParams lp = null;
        messageView = ApiResponse.createSimpleTextView(context, Strings.EXIT_MESSAGE, 0xFF757575, getPixelWith750(28));
        messageView.setPadding(getPixelWith750(50), getPixelWith750(20), getPixelWith750(50), getPixelWith750(50));
        messageView.setLineSpacing(getPixelWith750(5), 1.0f);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.BELOW, titleView.getId());
        addView(messageView, lp);

        // 按钮区域
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, messageView.getId());
        lp.bottomMargin = getPixelWith750(40);
        lp.leftMargin = lp.rightMargin = getPixelWith750(30);
        addView(layout, lp);

        supportButton = ApiResponse.createButtonWithSize(context, getPixelWith750(12), Strings.EXIT_SUPPORT, DensityUtils.scale(26));
        // Zero width with weight 1 splits the row evenly. The exit button gets the same params, so
        // each button takes half of the space left after their 20-unit margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, getPixelWith750(64));
        layoutParams.weight = 1;
        layoutParams.leftMargin = layoutParams.rightMargin = getPixelWith750(20);
        layout.addView(supportButton, layoutParams);

        // 退出游戏按钮
        exitButton = ApiResponse.createSecondaryButton(context, getPixelWith750(12), Strings.EXIT_CONFIRM, DensityUtils.scale(26));
        layoutParams = new LinearLayout.LayoutParams(0, getPixelWith750(64));
        layoutParams.weight = 1;
        layoutParams.leftMargin = layoutParams.rightMargin = getPixelWith750(20);
        layout.addView(exitButton, layoutParams);
    }

    @Override
    protected void bindListeners() {
        supportButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Context context) {
    }

    @Override
    public void onClick(View v) {
        // Support is the only button that leaves the prompt showing.
        if (v == supportButton) {
            String gameId = SdkConfig.getInstance().gameId;
            UserInfo.show(getContext(), gameId);
        } else {
            // Close and exit both dismiss before calling the listener, so listener code runs with
            // the prompt already hidden.
            alertDialog.dismiss();
            if (v == closeButton) {
                if (exitListener != null) {
                    exitListener.onBackGame();
                }
            } else if (v == exitButton) {
                if (exitListener != null) {
                    exitListener.onExit();
                }

                Context context = getContext();

                // The session is cleared before the Activity checks, so it ends even when no
                // offline report is sent.
                SessionState.getInstance().clear();

                // Only an Activity can be finished by ExitCallback. With another context, the exit
                // stops after the session is cleared and the process keeps running.
                if (context != null && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing()) {    //  activity 正在关闭
                        return;
                    }

                    // The process ends only after this request completes, whether it succeeds or
                    // fails.
                    SdkApiClient.reportOffline(new ExitCallback(this, activity));
                }
            }
        }

    }

    /**
     * 设置退出游戏监听器
     */
    public void setExitListener(OnExitListener listener) {
        this.exitListener = listener;
    }


    /**
     * On first use the dialog is made non-cancelable, so Back reaches only onKey. The dialog is
     * shown before this layout is set as its content. Later calls reshow the same dialog and view.
     */
    public void show() {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getContext()).create();
            alertDialog.setCancelable(false);
            alertDialog.setOnKeyListener(this);
            alertDialog.show();
            // The content is 540 units wide and as tall as the laid-out views need.
            alertDialog.setContentView(this, new RelativeLayout.LayoutParams(getPixelWith750(540), RelativeLayout.LayoutParams.WRAP_CONTENT));
            alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            alertDialog.show();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on the key-down makes one press give one dismiss and one onBackGame.
        // Returning true keeps the dialog's default Back handling out.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dialog.dismiss();
            if (exitListener != null) {
                exitListener.onBackGame();
            }
            return true;
        }
        return false;
    }

    /**
     * On later focus gains it passes true to the Activity's own handler. Focus losses are never
     * forwarded.
     */
    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
		/* 非首次获得焦点时通知 Activity */
        if (!firstFocus && hasFocus) {
            ((Activity) getContext()).onWindowFocusChanged(hasFocus);
        }
        firstFocus = false;
        super.onWindowFocusChanged(hasFocus);
    }
}
