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

    private ReplyDialog loadingDialog;
    private RelativeLayout container, header, footer;
    private ImageView backButton, closeButton;
    private TextView titleView;
    private AgreementCheckBox linkButton;
    ProgressBar progressBar;
    private WebView webView;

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
        header.setId(header.hashCode());
        LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(100));
        container.addView(header, params1);

        backButton = ApiResponse.createImageView(context, "arrow_left_black");
        backButton.setPadding(getPixelWith750(29), getPixelWith750(20), getPixelWith750(29), getPixelWith750(20));
        LayoutParams params2 = new LayoutParams(getPixelWith750(79), getPixelWith750(79));
        params2.addRule(CENTER_VERTICAL);
        header.addView(backButton, params2);

        titleView = ApiResponse.createTextView(context, Strings.WEB_TITLE, Color.BLACK, Gravity.CENTER, true, getPixelWith750(32));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(getPixelWith750(80), 0, getPixelWith750(80), 0);
        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params3.addRule(CENTER_IN_PARENT);
        header.addView(titleView, params3);

        closeButton = ApiResponse.createImageView(context, "close");
        closeButton.setPadding(getPixelWith750(25), getPixelWith750(27), getPixelWith750(25), getPixelWith750(27));
        LayoutParams params4 = new LayoutParams(getPixelWith750(80), getPixelWith750(80));
        params4.addRule(ALIGN_PARENT_RIGHT);
        params4.addRule(CENTER_VERTICAL);
        params4.rightMargin = getPixelWith750(4);
        header.addView(closeButton, params4);

        View viewLine = new View(context);
        viewLine.setBackgroundColor(0xffe5e5e5);
        LayoutParams params7 = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
        params7.addRule(ALIGN_PARENT_BOTTOM);
        header.addView(viewLine, params7);

        footer = new RelativeLayout(context);
        footer.setId(footer.hashCode());
        footer.setVisibility(GONE);
        LayoutParams params5 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params5.addRule(ALIGN_PARENT_BOTTOM);
        container.addView(footer, params5);

        View line = new View(context);
        line.setBackgroundColor(0xffe5e5e5);
        LayoutParams params8 = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(1));
        footer.addView(line, params8);

        linkButton = new AgreementCheckBox(context);
        linkButton.setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(20));
        linkButton.setSelected(false);
        linkButton.setText(Strings.WEB_FOOTER_BUTTON);
        LayoutParams params6 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params6.addRule(ALIGN_PARENT_RIGHT);
        footer.addView(linkButton, params6);

        // 内容区域
        webView = ApiResponse.createWebView(context, getPixelWith750(24), true);
        webView.addJavascriptInterface(this, "ttw_w");
        webView.addJavascriptInterface(new BoxJSBradge(this), "BOX");
        LayoutParams params9 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params9.addRule(RelativeLayout.BELOW, header.getId());
        params9.addRule(RelativeLayout.ABOVE, footer.getId());
        container.addView(webView, params9);

        progressBar = ApiResponse.createProgressBar(context);
        LayoutParams params10 = new LayoutParams(LayoutParams.MATCH_PARENT, getPixelWith750(7));
        params10.addRule(RelativeLayout.BELOW, header.getId());
        params10.leftMargin = getPixelWith750(24);
        params10.rightMargin = getPixelWith750(24);
        container.addView(progressBar, params10);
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
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    /**
     * 显示并加载url
     */
    public void show() {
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
            webView.destroy();
            loadingDialog.dismiss();
        }
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            navigateBack();
            return true;
        }
        return false;
    }

}
