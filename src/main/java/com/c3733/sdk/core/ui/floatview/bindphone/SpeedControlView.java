/*
 * Builds a floating speed-control panel: a 0 to 20 seek bar with a centered multiplier label
 * between two preset buttons, plus a start/stop toggle and an explanation text. showFloat lazily
 * creates one ReplyDialog, shows this layout in it and broadcasts that the tool float should hide.
 * Presets and the toggle call SpeedController directly, while drags go through SpeedSeekListener.
 * Taps outside the white card and the back key via BackKeyListener close the panel and call
 * WindowController.onPanelClosed, and every dismissal clears the SpeedHelper callback in
 * onDismiss.
 */
package com.c3733.sdk.core.ui.floatview.bindphone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.speed.SpeedCallback;
import com.c3733.sdk.core.speed.SpeedController;
import com.c3733.sdk.core.speed.SpeedHelper;
import com.c3733.sdk.core.util.WindowController;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseScreenLayout;
import com.c3733.sdk.core.widget.dialog.ReplyDialog;
import com.c3733.sdk.utils.LightBroadcastManager;

@SuppressLint("ResourceAsColor")
public final class SpeedControlView extends BaseScreenLayout implements
        DialogInterface.OnDismissListener {
    /**
     * The white card; it is clickable so taps inside it are consumed and never reach this layout's
     * own click handler, which closes the panel.
     */
    private RelativeLayout container; // 内容容器
    /** 速度条 */
    private SeekBar speedBar;
    /** 显示的速度 */
    TextView speedLabel;
    /** 预设1 */
    private TextView presetOneButton;
    /** 预设2 */
    private TextView presetTwoButton;
    /** 开始/停止 */
    private ImageView toggleButton;

    /**
     * Created once in showFloat and reused on later calls.
     */
    private ReplyDialog dialog;

    /**
     * Starts true, matching the stop icon set in initViews; onClick flips it and passes it to
     * SpeedController.
     */
    private boolean speedEnabled = true; // 速度控制是否开启

    public SpeedControlView(Context context) {
        super(context);
        // Prepares SpeedHelper with this view's context on every construction.
        SpeedHelper.getInstance().init(getContext());
    }

    /**
     * 重写了虚方法
     */
    @Override
    protected final void bindListeners() {
        // The whole layout listens for clicks, so a tap outside the card arrives in onClick as v
        // == this and closes the panel.
        setOnClickListener(this);
        presetOneButton.setOnClickListener(this);
        presetTwoButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        // Drag changes go to SpeedSeekListener, which updates the label and, for user drags, the
        // speed level.
        speedBar.setOnSeekBarChangeListener(new SpeedSeekListener(this));
    }

    /**
     * 重写了虚方法
     */
    @Override
    protected final void initViews(Context context) {
        container = new RelativeLayout(context);
        container.setBackgroundDrawable(DrawableUtil.createRoundRect(Color.WHITE,
                getPixelWith750(5)));
        container.setClickable(true); // 内容区域点击无效
        // Despite the name it sets all four card paddings, the toggle's top margin and, divided by
        // 2.5, the toggle's padding; for a value of 30 that padding is 12.
        final int contentHorizontalMargin = getPixelWith750(30);
        container.setPadding(contentHorizontalMargin, contentHorizontalMargin,
                contentHorizontalMargin, contentHorizontalMargin);
        // 实例化容器
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getPixelWith720(680),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The card width uses getPixelWith720 rather than getPixelWith750 as elsewhere, and the
        // card is centered in the full layout.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(container, layoutParams);

        RelativeLayout speedContainer = new RelativeLayout(context);
        // Gives the container an id so the toggle button's BELOW rule can refer to it.
        speedContainer.setId(speedContainer.hashCode());
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        container.addView(speedContainer, containerLayoutParams);
        // 速度条
        speedBar = new SeekBar(context);
        Drawable background = DrawableUtil.createRoundRect(0xffbfbfbf, 0); // 背景
        Drawable progress = DrawableUtil.createRoundRect(0xff0fb089, 0); // 进度
        // Clipping the green layer from the left shows a share of it equal to the progress
        // fraction over the gray background.
        ClipDrawable clipDrawable = new ClipDrawable(progress, Gravity.LEFT,
                ClipDrawable.HORIZONTAL); // 裁剪
        Drawable[] drawables = new Drawable[]{background, clipDrawable}; // 混合
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // The background and progress ids let SeekBar find which layer to clip as progress
        // changes.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        speedBar.setProgressDrawable(layerDrawable); // 设置
        // Progress runs from 0 to 20; 0 is shown as x0.5 and any other n as xn, giving 21 levels.
        speedBar.setMax(20);
        // Starts at 1 to match the initial x1 label.
        speedBar.setProgress(1); // 初始为1
        // 参数
        RelativeLayout.LayoutParams seekBarlayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, getPixelWith750(80));
        seekBarlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Side margins of 110 match the 110-wide preset buttons, so the bar fits between presetOne
        // on the left and presetTwo on the right.
        seekBarlayoutParams.leftMargin = getPixelWith750(110);
        seekBarlayoutParams.rightMargin = getPixelWith750(110);
        speedContainer.addView(speedBar, seekBarlayoutParams);

        // 显示的速度
        speedLabel = ApiResponse.createSimpleTextView(context, "x1", Color.WHITE,
                getPixelWith750(26));
        RelativeLayout.LayoutParams labelLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The label sits centered on top of the bar, in white over the bar's colors.
        labelLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        speedContainer.addView(speedLabel, labelLayoutParams);

        // 预设按钮1
        presetOneButton = new TextView(context);
        presetOneButton.setGravity(Gravity.CENTER);
        presetOneButton.setText(Strings.SPEED_PRESET_ONE);
        // Pressed is listed first because the empty state set matches any state; pressed shows
        // white text on a filled green background, otherwise green text on white with a green
        // outline.
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{Color.WHITE, 0xff0fb089});
        presetOneButton.setTextColor(colorStateList);
        presetOneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getPixelWith750(30));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                DrawableUtil.createRoundRect(0xff0fb089, getPixelWith750(5)));
        stateListDrawable.addState(
                new int[]{},
                DrawableUtil.createRoundRectStroke(Color.WHITE, getPixelWith750(5),
                        getPixelWith750(1), 0xff0fb089));
        presetOneButton.setBackgroundDrawable(stateListDrawable);
        RelativeLayout.LayoutParams presetOneParams = new RelativeLayout.LayoutParams(
                getPixelWith750(110), getPixelWith750(90));
        // No placement rule, so this button sits at the container's top-left.
        speedContainer.addView(presetOneButton, presetOneParams);

        // 预设按钮2
        presetTwoButton = new TextView(context);
        presetTwoButton.setGravity(Gravity.CENTER);
        presetTwoButton.setText(Strings.SPEED_PRESET_TWO);
        ColorStateList presetTwoColorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{Color.WHITE, 0xff0fb089});
        presetTwoButton.setTextColor(presetTwoColorStateList);
        presetTwoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getPixelWith750(30));
        StateListDrawable presetTwoStateListDrawable = new StateListDrawable();
        presetTwoStateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                DrawableUtil.createRoundRect(0xff0fb089, getPixelWith750(5)));
        presetTwoStateListDrawable.addState(
                new int[]{},
                DrawableUtil.createRoundRectStroke(Color.WHITE, getPixelWith750(5),
                        getPixelWith750(1), 0xff0fb089));
        presetTwoButton.setBackgroundDrawable(presetTwoStateListDrawable);
        RelativeLayout.LayoutParams presetTwoParams = new RelativeLayout.LayoutParams(
                getPixelWith750(110), getPixelWith750(90));
        // Pinned to the right edge, opposite the first preset.
        presetTwoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        speedContainer.addView(presetTwoButton, presetTwoParams);

        // 开始/停止按钮
        toggleButton = new ImageView(context);
        // Gives the toggle an id so the explanation text can align to it.
        toggleButton.setId(toggleButton.hashCode());
        toggleButton.setScaleType(ImageView.ScaleType.FIT_XY);
        toggleButton.setImageBitmap(BitmapLoader
                .getBitmap("icon_speed_stop"));
        toggleButton.setPadding((int) (contentHorizontalMargin / 2.5),
                (int) (contentHorizontalMargin / 2.5),
                (int) (contentHorizontalMargin / 2.5),
                (int) (contentHorizontalMargin / 2.5));
        RelativeLayout.LayoutParams toggleButtonParams = new RelativeLayout.LayoutParams(
                getPixelWith750(80), getPixelWith750(80));
        toggleButtonParams.addRule(RelativeLayout.BELOW, speedContainer.getId());
        toggleButtonParams.topMargin = contentHorizontalMargin;
        container.addView(toggleButton, toggleButtonParams);

        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPixelWith750(18));
        textView.setTextColor(0xff0fb089);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(getPixelWith750(50), 0, 0, getPixelWith750(0));
        String speedExplain = SdkConfig.getInstance().speedupExplain;
        // Falls back to Strings.SPEED_EXPLAIN_DEFAULT when SdkConfig's explanation is null or
        // empty.
        textView.setText(TextUtils.isEmpty(speedExplain) ? Strings.SPEED_EXPLAIN_DEFAULT
                : speedExplain);
        RelativeLayout.LayoutParams lbmhLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligning both top and bottom to the toggle gives the text the toggle's 80-unit height,
        // and CENTER_VERTICAL centers it there, to the right of the toggle.
        lbmhLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,
                toggleButton.getId());
        lbmhLayoutParams.addRule(RelativeLayout.ALIGN_TOP, toggleButton.getId());
        lbmhLayoutParams.addRule(RelativeLayout.RIGHT_OF, toggleButton.getId());
        // This margin is in dp through dpToPx, unlike the other sizes here.
        lbmhLayoutParams.leftMargin = dpToPx(10.0F);
        container.addView(textView, lbmhLayoutParams);
    }

    /**
     * 显示悬浮对话框
     */
    public void showFloat() {
        // The dialog is built once: this view listens for its dismissal, a dim of 0 leaves the
        // screen behind undimmed, and back presses go to BackKeyListener.
        if (dialog == null) {
            dialog = new ReplyDialog(getContext());
            dialog.setOnDismissListener(this);
            dialog.setDimAmount(0.0F);
            dialog.setOnKeyListener(new BackKeyListener(this)); // 设置返回键监听
        }
        dialog.show(this);
        // 显示面板时隐藏工具悬浮窗
        Intent intent = new Intent("action.3733sdk.tool.state");
        intent.putExtra("show_tool_float", false);
        LightBroadcastManager.getInstance().sendBroadcast(intent);
    }

    @Override
    protected final void initData(Context context) {
    }

    @Override
    public void onClick(View v) {
        // An outside tap notifies WindowController and then dismisses. BackKeyListener does both
        // in the opposite order.
        if (v == this) { // 空白处点击
            WindowController.onPanelClosed();
            dialog.dismiss(); // 关闭对话框
        } else if (v == presetOneButton) { // 预设1
            // setProgress here arrives at SpeedSeekListener with fromUser false, so the level is
            // not applied again; the label is also set directly, e.g. level 0 shows x0.5 and level
            // 4 shows x4.
            int settedLevel = SpeedController.getInstance().applyFirstPreset();
            speedBar.setProgress(settedLevel);
            speedLabel.setText(settedLevel == 0 ? "x0.5" : "x" + settedLevel);
        } else if (v == presetTwoButton) { // 预设2
            // Same flow as the first preset, using SpeedController's second preset.
            int settedLevel = SpeedController.getInstance().applySecondPreset();
            speedBar.setProgress(settedLevel);
            speedLabel.setText(settedLevel == 0 ? "x0.5" : "x" + settedLevel);
        } else if (v == toggleButton) { // 开始/停止
            // Enabled shows the stop icon and disabled the start icon, so the icon shows the
            // action the next tap will take.
            speedEnabled = !speedEnabled;
            toggleButton.setImageBitmap(BitmapLoader
                    .getBitmap(speedEnabled ? "icon_speed_stop" : "icon_speed_start"));
            SpeedController.getInstance().setEnabled(speedEnabled);
        }
    }

    /**
     * 重写屏幕方向改变方法
     */
    @Override
    protected final void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the parent; nothing is rebuilt on rotation here.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, whether from an outside tap, the back key or any other path,
        // and clears the SpeedHelper callback.
        SpeedHelper.getInstance().setCallback((SpeedCallback) null);
    }
}
