/*
 * Displays a web page in a rounded 622 by 680 panel with a header holding back, title and close, a
 * WebView, a progress strip over the WebView's top and a hidden footer holding an
 * AgreementCheckBox. Callers set a URL with setUrl and then call show(), which creates a
 * ReplyDialog once, shows it with this view and starts loading. DialogWebViewClient routes links
 * and DialogWebChromeClient drives progressBar. The back button and back key go through
 * navigateBack, while the close button destroys and dismisses. Page scripts reach this object as
 * ttw_w and a BoxJSBradge as BOX.
 */
package com.c3733.sdk.core.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.jsbridge.BoxJSBradge;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.DebugLog;
import com.c3733.sdk.core.view.BaseDialogView;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.widget.AgreementCheckBox;

/**
 * 页面弹窗
 */
@SuppressLint({"ResourceAsColor", "JavascriptInterface", "NewApi"})
public final class WebDialog extends BaseDialogView implements DialogInterface.OnKeyListener, BoxJSBradge.BoxJSInterface {

    // Created on the first show() and reused; navigateBack and onClick dereference it, so they
    // require show() to have run.
    private ReplyDialog loadingDialog;
    private RelativeLayout container, header, footer;
    private ImageView backButton, closeButton;
    private TextView titleView;
    private AgreementCheckBox linkButton;
    // Package-private so DialogWebChromeClient can update and hide it.
    ProgressBar progressBar;
    private WebView webView;

    // Loaded on each show() only when it is non-empty and starts with http.
    private String url;

    public WebDialog(Context context) {
        super(context);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initViews(Context context) {
        container = new RelativeLayout(context);
        container.setBackgroundDrawable(DrawableUtil.createRoundDrawable(Color.WHITE, getPixelWith750(24)));
        LayoutParams params = new LayoutParams(getPixelWith750(622), getPixelWith750(680));
        params.addRule(CENTER_IN_PARENT);
        addView(container, params);

        header = new RelativeLayout(context);
        // hashCode gives the header, and the footer below, ids so the WebView and progress bar can
        // anchor to them with BELOW and ABOVE rules.
        header.setId(header.hashCode());
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(100));
        container.addView(header, headerParams);

        backButton = ApiResponse.createImageView(context, "arrow_left_black");
        backButton.setPadding(getPixelWith750(29), getPixelWith750(20), getPixelWith750(29), getPixelWith750(20));
        LayoutParams backParams = new LayoutParams(getPixelWith750(79), getPixelWith750(79));
        backParams.addRule(CENTER_VERTICAL);
        header.addView(backButton, backParams);

        titleView = ApiResponse.createTextView(context, Strings.WEB_TITLE, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The 80 side padding matches the 79-wide back and 80-wide close buttons, so a long title
        // is ellipsized before running under either icon.
        titleView.setPadding(getPixelWith750(80), 0, getPixelWith750(80), 0);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        header.addView(titleView, titleParams);

        closeButton = ApiResponse.createImageView(context, "close");
        closeButton.setPadding(getPixelWith750(25), getPixelWith750(27), getPixelWith750(25), getPixelWith750(27));
        LayoutParams closeParams = new LayoutParams(getPixelWith750(80), getPixelWith750(80));
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        closeParams.addRule(CENTER_VERTICAL);
        closeParams.rightMargin = getPixelWith750(4);
        header.addView(closeButton, closeParams);

        View viewLine = new View(context);
        viewLine.setBackgroundColor(0xffe5e5e5);
        LayoutParams headerLineParams = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
        headerLineParams.addRule(ALIGN_PARENT_BOTTOM);
        header.addView(viewLine, headerLineParams);

        footer = new RelativeLayout(context);
        footer.setId(footer.hashCode());
        footer.setVisibility(GONE);
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        footerParams.addRule(ALIGN_PARENT_BOTTOM);
        container.addView(footer, footerParams);

        View line = new View(context);
        line.setBackgroundColor(0xffe5e5e5);
        LayoutParams footerLineParams = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
        footer.addView(line, footerLineParams);

        linkButton = new AgreementCheckBox(context);
        linkButton.setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(20));
        linkButton.setSelected(false);
        linkButton.setText(Strings.WEB_FOOTER_BUTTON);
        LayoutParams linkParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linkParams.addRule(ALIGN_PARENT_RIGHT);
        footer.addView(linkButton, linkParams);

        // 内容区域
        webView = ApiResponse.createWebView(context, getPixelWith750(24), true);
        // Both objects become callable from scripts in the loaded page: this dialog under ttw_w
        // and a BoxJSBradge wrapping it under BOX.
        webView.addJavascriptInterface(this, "ttw_w");
        webView.addJavascriptInterface(new BoxJSBradge(this), "BOX");
        LayoutParams webViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webViewParams.addRule(RelativeLayout.BELOW, header.getId());
        webViewParams.addRule(RelativeLayout.ABOVE, footer.getId());
        container.addView(webView, webViewParams);

        // Added after the WebView so it draws on top of it, as a 7-high strip just below the
        // header.
        progressBar = ApiResponse.createProgressBar(context);
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(7));
        progressParams.addRule(RelativeLayout.BELOW, header.getId());
        progressParams.leftMargin = getPixelWith750(24);
        progressParams.rightMargin = getPixelWith750(24);
        container.addView(progressBar, progressParams);
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initTheme(Context context) {}

    /**
     * 设置要显示的url
     *
     * @param url url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void hideHeader() {
        // Does nothing while header is null, that is before initViews has built it.
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    /**
     * 显示并加载url
     */
    public void show() {
        // Built once with this view as its third argument and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new ReplyDialog(getContext(), false, this);
            loadingDialog.setStyle(0);
        }
        loadingDialog.show(this);

        if (!CommonUtils.isEmpty(url) && url.startsWith("http")) {
            DebugLog.log("load url", url);
            webView.loadUrl(url);
        }
    }

    /**
     * 关闭弹窗
     */
    public void close() {
        // Only dismisses; unlike the close button it leaves the WebView alive, and it does nothing
        // before the first show().
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void initListeners() {
        webView.setWebViewClient(new DialogWebViewClient(this));
        webView.setWebChromeClient(new DialogWebChromeClient(this));
        webView.setDownloadListener(new DialogDownloadListener(this));
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    // Steps back one history entry per call; on the first page it destroys the WebView and
    // dismisses instead. Requires show() to have created loadingDialog.
    private void navigateBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.destroy();
            loadingDialog.dismiss();
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == backButton) {
            navigateBack();
        } else if (v == closeButton) {
            // The close button skips history: it destroys the WebView and dismisses even when
            // earlier pages remain.
            webView.destroy();
            loadingDialog.dismiss();
        }
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key's key-down is consumed, so one press steps back once; its key-up and
        // every other key return false and are left to the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            navigateBack();
            return true;
        }
        return false;
    }

}
