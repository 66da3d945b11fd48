/*
 * Shows an ad image in a dialog with a close button. bindAdInfo must run first: it stores the
 * PopAdBean, loads its image and attaches AdActionClickListener. showIfNeeded then decides whether
 * to show, records the showing in PrefStore, and builds the AlertDialog on first use, reusing it
 * afterwards. DismissClickListener closes that dialog through the package-visible dialog field.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.adapter.SdkUtils;
import com.c3733.sdk.core.api.PopAdBean;
import com.c3733.sdk.core.manager.PrefStore;
import com.c3733.sdk.core.util.CommonUtils;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;

public final class AdPopupView extends BaseScreenLayout {

    private ImageView imageView;
    private PopAdBean adInfo;
    /**
     * Package-visible so DismissClickListener can dismiss it; stays null until the first
     * showIfNeeded call that gets past both checks.
     */
    AlertDialog dialog;

    public AdPopupView(Context context) {
        super(context);
    }

    //设置广告信息
    final public AdPopupView bindAdInfo(PopAdBean info) {
        adInfo = info;
        // Uses imageView built in initViews, so the view must exist before this call; a null info
        // fails here on bgImgUrl.
        CommonUtils.getInstance().loadImageWithCallback(imageView, info.bgImgUrl, new AdImageLoadCallback(this));
        imageView.setOnClickListener(new AdActionClickListener(this, info));
        return this;
    }

    final public void showIfNeeded() {
        // 只处理 1000、1033 两种跳转类型
        if ((adInfo.actionCode != 1000) & (adInfo.actionCode != 1033)) {
            return;
        }
        // popType 为 1 时，已记录的值与当前相同则不再弹出
        if (adInfo.popType == 1) {
            // The PrefStore key is updateTime as text and the value is the current date, so for
            // popType 1 each updateTime shows at most once per date: with updateTime 5 already
            // stored against today's date, this returns.
            if (SdkUtils.getCurrentDate().equals(PrefStore.getInstance().getString(String.valueOf(adInfo.updateTime)))) {
                return;
            }
        }
        // Written for every popType, so a popType 1 ad with the same updateTime later finds
        // today's date already stored.
        PrefStore.getInstance().putString2(String.valueOf(adInfo.updateTime), SdkUtils.getCurrentDate());

        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(true);
            dialog.show();

            // Set after show() so this view replaces the content the AlertDialog installs when
            // first shown; this size pair must match the one in onConfigurationChanged.
            dialog.setContentView(this, new LinearLayout.LayoutParams(
                    isLandscape ? getPixelWith750(800) : getPixelWith750(622),
                    isLandscape ? getPixelWith750(640) : getPixelWith750(1050)));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setDimAmount(0.4f);
        } else {
            dialog.show();
        }
    }

    /**
     * Casts context to Activity, so this view can only be built from an Activity context.
     */
    @Override
    protected final void onPreInit(Context context) {
        ((Activity) context).setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected final void initViews(Context context) {
        imageView = new ImageView(context);
        // The image is centred, while the close button is pinned to the top-right corner with a
        // smaller top margin in landscape.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(getPixelWith750(600), getPixelWith750(600));
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(imageView, imageParams);

        ImageView btnClose = ApiResponse.createImageView(context, "ic_close_dialog");
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(getPixelWith750(60), getPixelWith750(60));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.topMargin = getPixelWith750(isLandscape ? 60 : 120);
        closeParams.rightMargin = getPixelWith750(60);
        addView(btnClose, closeParams);

        btnClose.setOnClickListener(new DismissClickListener(this));
    }

    @Override
    protected final void initData(Context context) {

    }

    @Override
    protected final void bindListeners() {
    }

    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Recomputes the same landscape and portrait sizes used when the dialog was built, so the
        // content follows rotation.
        params.width = isLandscape ? getPixelWith750(800) : getPixelWith750(622);
        params.height = isLandscape ? getPixelWith750(640) : getPixelWith750(1050);
        requestLayout();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public final void onClick(View view) {

    }

}
