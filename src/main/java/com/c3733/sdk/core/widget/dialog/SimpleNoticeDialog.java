/*
 * Shows up to three news pages in a modal dialog: one web page per ViewPager page, with dot
 * indicators and cancel and confirm buttons, but no link button. initViews must run before
 * bindListeners and initData, because both use the views it creates. initData reads news items
 * from ActivityRepository and builds one transparent WebPanelView and one dot for each.
 * SimpleNoticeDialogPageListener restyles the dots through the package-private indicators field.
 * show() creates one AlertDialog and reuses it, and only close and confirm call the callback.
 */
package com.c3733.sdk.core.widget.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.adapter.ViewPagerAdapter;
import com.c3733.sdk.core.bean.ActivityRepository;
import com.c3733.sdk.core.bean.NewsItem;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.view.WebPanelView;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.AgreementCheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: SimpleNoticeDialog
 * Description:
 * 公告以Dialog形式展示，使用ViewPager控件进行水平滑动翻页，翻页时显示底部翻页指示
 */

@SuppressLint({"ResourceAsColor", "JavascriptInterface", "NewApi"})
public final class SimpleNoticeDialog extends BaseScreenLayout implements DialogInterface.OnKeyListener {

    // Null until the first show(), then reused for every later show.
    private Dialog dialog;

    // Optional; onClick checks for null before each call.
    private SimpleNoticeDialogCallback callback;
    
    private RelativeLayout container;
    private ViewPager pager;
    private TextView title;
    private LinearLayout indicatorLayout;

    private RelativeLayout bottomBar;
    private Button cancelButton;
    private Button confirmButton;

    private ImageView closeButton;
    private AgreementCheckBox checkBox;
    // One ImageView per page, in page order; the page listener reads it by index.
    List indicators;
    // NewsItem entries behind the pages, at most three after initData.
    private List items;

    public SimpleNoticeDialog(Context context) {
        super(context);
    }

    /**
     * 根据是否选中更新指示器Indicator的样式
     *
     * @param isCurrent    指示是否为当前翻页位置
     * @param indicatorImg 指示器
     */
    void updateIndicator(boolean isCurrent, ImageView indicatorImg) {
        // When isCurrent, both color arguments are indicatorCurrentColor, giving a uniform dot;
        // otherwise indicatorBackgroundColor and indicatorLineColor give an outlined dot.
        int indicatorCurrentColor = 0xFF0FB089;
        int indicatorLineColor = 0xFF666666;
        int indicatorBackgroundColor = 0xFFFFFFFF;

        indicatorImg.setBackgroundDrawable(DrawableUtil.createStrokedRoundRect(isCurrent ? indicatorCurrentColor
                : indicatorBackgroundColor, this.getPixelWith750(9), getPixelWith750(1), isCurrent ? indicatorCurrentColor :
                indicatorLineColor));
    }

    /**
     * 关闭公告弹框
     */
    private void dismissDialog() {
        // Covers clicks or the back key arriving before show() has created the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 为当前公告dialog设置回调callback
     *
     * @param callback 公告回调
     * @return 公告实例
     */
    public final SimpleNoticeDialog setCallback(SimpleNoticeDialogCallback callback) {
        // Returns this so the call can be chained into show().
        this.callback = callback;
        return this;
    }

    @Override
    protected final void bindListeners() {
        // No link button here; only these three controls reach onClick.
        closeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        
        // The listener only restyles dots; this dialog keeps no url to update.
        pager.setOnPageChangeListener(new SimpleNoticeDialogPageListener(this));
    }

    /**
     * 实例化弹框中的UI元素
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected final void initViews(Context context) {
        int blackColor = Color.BLACK;
        int whiteColor = Color.WHITE;
        int bottomBarColor = 0xFFE5E5E5;
        int borderColor = 0xFFFFC281;
        int textColor = 0xFF333333;

        // Framed panel offset by getPixelWith750(128); the 142-tall header image added after it
        // overlaps its top by 14 units.
        RelativeLayout window = new RelativeLayout(context);
        window.setPadding(getPixelWith750(10), getPixelWith750(10), getPixelWith750(10), getPixelWith750(10));
        window.setBackgroundDrawable(DrawableUtil.createStrokedRoundRect(whiteColor, getPixelWith750(30), getPixelWith750(10),
                borderColor));
        RelativeLayout.LayoutParams windowLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        windowLP.topMargin = getPixelWith750(128);
        addView(window, windowLP);

        ImageView popTitle = ApiResponse.createImageView(context, "ic_notice_bg_top");
        // The id comes from hashCode so layout rules can refer to the view.
        popTitle.setId(popTitle.hashCode());
        RelativeLayout.LayoutParams popTitleLP = new RelativeLayout.LayoutParams(getPixelWith750(616), getPixelWith750(142));
        popTitleLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(popTitle, popTitleLP);

        container = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        containerLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        window.addView(container, containerLP);

        // The title row's id anchors the pager BELOW it.
        RelativeLayout titleContainer = new RelativeLayout(context);
        titleContainer.setId(titleContainer.hashCode());
        RelativeLayout.LayoutParams titleContainerLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(100));
        container.addView(titleContainer, titleContainerLP);

        title = ApiResponse.createTextViewFull(context, Strings.simpleNoticeTitle, blackColor, Gravity.CENTER, true,
                getPixelWith750(36));
        // The 80-unit side padding keeps the centered title clear of the 80-wide close button.
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setPadding(getPixelWith750(80), 0, getPixelWith750(80), 0);
        RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleContainer.addView(title, titleLP);

        closeButton = ApiResponse.createImageView(context, "close");
        closeButton.setPadding(getPixelWith750(25), getPixelWith750(27), getPixelWith750(25), getPixelWith750(27));
        RelativeLayout.LayoutParams closeButtonLP = new RelativeLayout.LayoutParams(this.getPixelWith750(80), this
                .getPixelWith750(80));
        closeButtonLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButtonLP.addRule(RelativeLayout.CENTER_VERTICAL);
        closeButtonLP.rightMargin = getPixelWith750(4);
        titleContainer.addView(closeButton, closeButtonLP);
        // Hidden at start, so the close branch of onClick needs something else to show this
        // button.
        closeButton.setVisibility(View.GONE);

        View divider = new View(context);
        divider.setBackgroundColor(bottomBarColor);
        RelativeLayout.LayoutParams dividerLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(1));
        dividerLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleContainer.addView(divider, dividerLP);

        // The bottom bar's id anchors the pager ABOVE it.
        bottomBar = new RelativeLayout(context);
        bottomBar.setId(bottomBar.hashCode());
        RelativeLayout.LayoutParams bottomBarLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomBarLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(bottomBar, bottomBarLP);

        pager = new ViewPager(context);
        pager.setBackgroundColor(whiteColor);
        RelativeLayout.LayoutParams pagerLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The pager fills the space between the title row and the bottom bar, with no side
        // margins.
        pagerLP.addRule(RelativeLayout.BELOW, titleContainer.getId());
        pagerLP.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        container.addView(pager, pagerLP);

        View bottomBarDivider = new View(context);
        bottomBarDivider.setBackgroundColor(bottomBarColor);
        RelativeLayout.LayoutParams bottomBarDividerLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(1));
        bottomBar.addView(bottomBarDivider, bottomBarDividerLP);

        // Hidden and unselected; the close button reports its selected state.
        checkBox = new AgreementCheckBox(context);
        checkBox.setPadding(getPixelWith750(20), getPixelWith750(20), getPixelWith750(20), getPixelWith750(20));
        checkBox.setSelected(false);
        checkBox.setText(Strings.confirmText);
        RelativeLayout.LayoutParams checkBoxLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        checkBoxLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottomBar.addView(checkBox, checkBoxLP);
        checkBox.setVisibility(View.GONE);

        // Given an id so the cancel button can be placed LEFT_OF it.
        confirmButton = new Button(context);
        confirmButton.setId(confirmButton.hashCode());
        confirmButton.setPadding(getPixelWith750(15), getPixelWith750(5), getPixelWith750(15), getPixelWith750(5));
        confirmButton.setTextColor(textColor);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        confirmButton.setText(Strings.confirmText);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setBackgroundDrawable(DrawableUtil.createButtonBackground(bottomBarColor, bottomBarColor));
        RelativeLayout.LayoutParams confirmButtonLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        confirmButtonLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        confirmButtonLP.addRule(RelativeLayout.CENTER_VERTICAL);
        confirmButtonLP.rightMargin = getPixelWith750(20);
        bottomBar.addView(confirmButton, confirmButtonLP);

        cancelButton = new Button(context);
        cancelButton.setPadding(getPixelWith750(15), getPixelWith750(5), getPixelWith750(15), getPixelWith750(5));
        cancelButton.setTextColor(textColor);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(24));
        cancelButton.setText(Strings.cancelText);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setBackgroundDrawable(DrawableUtil.createButtonBackground(bottomBarColor, bottomBarColor));
        RelativeLayout.LayoutParams cancelButtonLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cancelButtonLP.addRule(RelativeLayout.LEFT_OF, confirmButton.getId());
        cancelButtonLP.addRule(RelativeLayout.CENTER_VERTICAL);
        cancelButtonLP.topMargin = cancelButtonLP.bottomMargin = getPixelWith750(15);
        cancelButtonLP.rightMargin = getPixelWith750(20);
        bottomBar.addView(cancelButton, cancelButtonLP);

        // Filled with one dot per page by initData.
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setId(indicatorLayout.getId());
        RelativeLayout.LayoutParams indicatorLayoutLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        indicatorLayoutLP.leftMargin = this.getPixelWith750(50);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayoutLP.addRule(RelativeLayout.CENTER_VERTICAL);
        bottomBar.addView(indicatorLayout, indicatorLayoutLP);
    }

    /**
     * 显示公告弹框
     */
    public final void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(false);
            dialog.setOnKeyListener(this);

            // Content is set after show() because an AlertDialog installs its own layout on first
            // show, replacing anything set earlier.
            dialog.show();
            // Landscape asks for getPixelWith720(860) by getPixelWith720(640); portrait asks for
            // 622 by 880.
            dialog.setContentView(this, new RelativeLayout.LayoutParams(isLandscape ? this.getPixelWith720(860) :
                    this.getPixelWith720(622), isLandscape ? getPixelWith720(640) : this.getPixelWith720(880)));
            // Clearing the flag lets the web pages receive the soft keyboard.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // FLAG_FULLSCREEN is set only once, on the reused window.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setGravity(Gravity.CENTER);
        } else {
            // Reuse path: same dialog and content, with only the keyboard flags applied again.
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * 初始化页面数据
     */
    @Override
    protected final void initData(Context context) {
        this.indicators = new ArrayList();
        // The news list replaces the rewards list used by NoticeDialog.
        this.items = ActivityRepository.getInstance().getActiveNews();
        // Null becomes an empty list; otherwise at most the first three entries are kept, so four
        // news items give three pages.
        if (items == null) {
            items = new ArrayList();
        } else if (items.size() > 3) {
            items = items.subList(0, 3);
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter();

        for (int i = 0; i < items.size(); ++i) {
            // Only the first dot starts as current, matching page 0.
            boolean isCurrent = (i == 0);
            ImageView indicatorImg = new ImageView(context);
            indicatorImg.setId(indicatorImg.hashCode());
            indicatorImg.setScaleType(ScaleType.FIT_XY);
            this.updateIndicator(isCurrent, indicatorImg);
            indicators.add(indicatorImg);
            LinearLayout.LayoutParams indicatorImgLP = new LinearLayout.LayoutParams(getPixelWith750(18),
                    getPixelWith750(18));
            indicatorImgLP.leftMargin = getPixelWith750(5);
            indicatorImgLP.rightMargin = getPixelWith750(5);
            indicatorLayout.addView(indicatorImg, indicatorImgLP);

            // The page loads the item's titleUrl.
            String url = ((NewsItem) items.get(i)).titleUrl;
            WebPanelView view = new WebPanelView(context, url);
            // A transparent page lets the pager's white background show through.
            view.setBackgroundColor(Color.TRANSPARENT);
            adapter.addPage(view);
        }

        // The dots appear only for two or more pages.
        indicatorLayout.setVisibility(items.size() <= 1 ? View.GONE : View.VISIBLE);
        // The adapter is set after all pages are added.
        pager.setAdapter(adapter);
    }

    /**
     * 按压事件监听，当按压关闭按钮(closeButton)或取消按钮(cancelButton)时，需要执行关闭对话框方法dismissDialog()
     */
    @Override
    public final void onClick(View view) {
        // Close reports the checkbox state, then dismisses.
        if (view == closeButton) {
            if (callback != null) {
                callback.onResult(checkBox.isSelected());
            }

            dismissDialog();
        } else if (view == cancelButton || view == confirmButton) {
            if (view == confirmButton && callback != null) {
                callback.onResult(true);
            }

            dismissDialog();
        }

    }

    /**
     * 按键事件监听(返回键关闭对话框)
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key's DOWN event dismisses, and it is consumed; the callback is not
        // called.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismissDialog();
            return true;
        }

        // Other keys get the dialog's default handling.
        return false;
    }
}
