/*
 * Shows the auto-login card for a remembered account and replays its last login. showAutoLogin or
 * showLoginFailure fills the card, starts the text animation on the hint and schedules work on the
 * view's handler. startLogin picks the request from the stored login type, and its callback writes
 * into userInfo and calls back through listener. The loading flag, set by dismiss, tells the
 * callbacks the card was closed, and dismissProgress stops the animation on whichever path ends
 * it.
 */
package com.c3733.sdk.core.ui.login2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.api.SdkApiClient;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.session.model.LoginInfo;
import com.c3733.sdk.core.ui.login.LoginView;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.UserInfo;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;
import com.c3733.sdk.core.widget.TextLoading;
import com.c3733.sdk.core.widget.TextLoadingBuilder;

@SuppressLint("ResourceAsColor")
public final class AutoLoginView extends BaseLayout {

    /**
     * Shared with the login callbacks, which read the saved credentials from it and write server
     * fields into it; showAutoLogin sets it, and startLogin reads it.
     */
    UserInfo userInfo;

    LoginView listener;

    private ImageView iconView;

    private TextView nameText;

    private TextView hintText;

    private TextView switchButton;

    /**
     * Non-null only while the hint animation runs; dismissProgress sets it back to null.
     */
    private TextLoading progressDialog;

    /**
     * Set by dismiss; the retry, token and quick-login callbacks ignore replies while it is true.
     */
    boolean loading;
    boolean finished;

    @SuppressLint("HandlerLeak")
    Handler handler = new AutoLoginHandler(this);

    public AutoLoginView(LoginView listener, Context context) {
        super(context);

        this.listener = listener;
    }

    /**
     * Chooses the request from SdkConfig's stored type: 0 sends username and password, 1 sends a
     * phone login with the saved code and segments, and 2 sends the saved token. Any other value,
     * such as 3 after a quick login, sends no request. For example, after AccountLoginCallback
     * stores type 2 and a token, this calls loginByToken with that token.
     */
    static void startLogin(AutoLoginView view) {
        view.finished = true;
        // log in again the same way as last time
        switch (SdkConfig.getLoginType()) {
            case 0:
                SdkApiClient.login(view.userInfo.username, view.userInfo.password, new AutoLoginRetryCallback(view));
                break;
            case 1:
                SdkApiClient.phoneLogin(view.userInfo.username, view.userInfo.phoneCode, null,
                        view.userInfo.phoneSegment1, view.userInfo.phoneSegment2, new AutoLoginCallback(view));
                break;
            case 2: {
                String token = SdkConfig.getAuthToken();
                SdkApiClient.loginByToken(token, new PasswordLoginCallback(view, token));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Can be called more than once: after the first call progressDialog is null and nothing
     * happens.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.stop();
            progressDialog = null;
        }
    }

    @Override
    protected void bindListeners() {
        switchButton.setOnClickListener(this);
    }

    @Override
    protected void initViews(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        RelativeLayout layout = new RelativeLayout(context);
        // The card has a fixed size of 446 by 112 dp, is centered horizontally and sits 140 dp
        // from the top.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dpToPx(446), dpToPx(112));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = dpToPx(140);
        addView(layout, params);

        View bgView = new View(context);
        addView(bgView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // White background with a 22 dp corner radius.
        layout.setBackgroundDrawable(DrawableUtil.createRoundRect(0xFFFFFFFF, (float) dpToPx(22)));
        layout.setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20));

        iconView = ApiResponse.createImageView(context, "ic_3733_launcher");
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(dpToPx(72), dpToPx(72));
        layout.addView(iconView, relativeLayoutParams);

        switchButton = ApiResponse.createSimpleTextView(context, Strings.switchAccount, 0xFF0FB089, dpToPx(26));
        switchButton.setPadding(dpToPx(10), dpToPx(20), dpToPx(10), dpToPx(20));
        relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(switchButton, relativeLayoutParams);

        View lineView = new View(context);
        // The divider needs an id so that the text column can be placed LEFT_OF it.
        lineView.setId(lineView.hashCode());
        lineView.setBackgroundColor(0xFFDEDEDE);
        relativeLayoutParams = new RelativeLayout.LayoutParams(dpToPx(1), dpToPx(24));
        // The 1 by 24 dp divider sits just left of the switch button, and the text column then
        // fills the space between the icon and the divider.
        relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, switchButton.getId());
        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(lineView, relativeLayoutParams);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);
        relativeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, lineView.getId());
        relativeLayoutParams.leftMargin = dpToPx(20);
        relativeLayoutParams.rightMargin = dpToPx(10);
        layout.addView(textLayout, relativeLayoutParams);

        nameText = ApiResponse.createSimpleTextView(context, "", 0xFF000000, dpToPx(28));
        nameText.setSingleLine();
        // A long username is cut to one line that ends in an ellipsis.
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(nameText,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        hintText = ApiResponse.createSimpleTextView(context, Strings.autoLoginHint, 0xFF666666, dpToPx(22));
        textLayout.addView(hintText,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initData(Context context) {
        // do nothing
    }

    /**
     * Must run before startLogin, which reads userInfo. Message 1 is queued for 2000 ms later, and
     * dismiss removes it if the card closes first.
     */
    public void showAutoLogin(UserInfo userInfo) {
        this.userInfo = userInfo;

        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 2000);

        // The animation runs on hintText and is stopped through dismissProgress.
        progressDialog = new TextLoadingBuilder().setTextView(hintText).build();
        nameText.setText(userInfo.username);
    }

    public void showLoginFailure(LoginInfo info) {
        progressDialog = new TextLoadingBuilder().setTextView(hintText).build();

        // A null or empty username is shown, and passed on, as an empty string.
        final String username = TextUtils.isEmpty(info.getUsername()) ? "" : info.getUsername();
        nameText.setText(username);

        // QuickLoginStarter runs 1000 ms later on the handler; its callback reads the view and the
        // username back from it.
        handler.postDelayed(new QuickLoginStarter(this, info, username), 1000);
    }

    /**
     * Stops the animation, drops the pending message 1 and marks the card closed, then hands back
     * to the listener. Runnables posted with postDelayed, such as DelayedShowTask, are not removed
     * by removeMessages(1).
     */
    public void dismiss() {
        dismissProgress();
        handler.removeMessages(1);

        // From here on, callbacks that check loading ignore late replies.
        loading = true;

        listener.handleBack();
    }

    @Override
    public void onClick(View view) {
        if (view == switchButton) {
            dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation when the card leaves the window without going through dismiss.
        dismissProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Returning true consumes the back key so that dismiss is its only handling.
            dismiss();
            return true;
        }
        return false;
    }

}
