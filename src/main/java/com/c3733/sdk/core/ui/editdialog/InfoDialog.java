/*
 * Shows a static information card inside a lazily created AlertDialog. The card holds a title,
 * three text lines, an optional fourth line and one OK button. buildView builds the vertical
 * layout, setListeners hooks the button, and onClick closes the dialog that show() created. The
 * fourth line appears only when SdkConfig reports a legacy version at build time.
 */
package com.c3733.sdk.core.ui.editdialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.view.BaseLayout;

@SuppressLint("ResourceAsColor")
public final class InfoDialog extends BaseLayout {
    private TextView okButton;
    /**
     * Null until the first show(); onClick assumes it has been created.
     */
    private Dialog dialog;

    public InfoDialog(Context context) {
        super(context);
    }

    @Override
    protected final void setListeners() {
        okButton.setOnClickListener(this);
    }

    @Override
    protected final void buildView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(DrawableUtil.createRoundRect(Color.WHITE, (float) scale(40)));
        // The 50-unit horizontal padding applies to every row, including the button, which adds
        // its own 40-unit margins on top.
        setPadding(scale(50), 0, scale(50), 0);
        addView(ApiResponse.createStyledText(context, Strings.INFO_TITLE, Color.BLACK, Gravity.CENTER, true, scale(32)), LayoutParams.MATCH_PARENT, scale(107));
        TextView firstLine = ApiResponse.createText(context, Strings.INFO_FIRST_LINE, 0xFF757575, scale(28));
        firstLine.setPadding(0, scale(10), 0, 0);
        firstLine.setLineSpacing(scale(5), 1.0f);
        firstLine.setGravity(Gravity.CENTER_VERTICAL);
        addView(firstLine, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView secondLine = ApiResponse.createText(context, Strings.INFO_SECOND_LINE, 0xFF757575, scale(28));
        secondLine.setPadding(0, scale(10), 0, 0);
        secondLine.setLineSpacing(scale(5), 1.0f);
        secondLine.setGravity(Gravity.CENTER_VERTICAL);
        addView(secondLine, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView thirdLine = ApiResponse.createText(context, Strings.INFO_THIRD_LINE, 0xFF757575, scale(28));
        thirdLine.setPadding(0, scale(10), 0, 0);
        thirdLine.setLineSpacing(scale(5), 1.0f);
        thirdLine.setGravity(Gravity.CENTER_VERTICAL);
        addView(thirdLine, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Checked once when the view is built; a later change to the config does not add or remove
        // the line.
        if (SdkConfig.getInstance().isLegacyVersion()) {
            TextView extraLine = ApiResponse.createText(context, Strings.INFO_EXTRA_LINE, 0xFF757575, scale(28));
            extraLine.setPadding(scale(0), scale(10), 0, 0);
            extraLine.setLineSpacing(scale(5), 1.0f);
            extraLine.setGravity(Gravity.CENTER_VERTICAL);
            addView(extraLine, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // The corner radius comes from DensityUtils.toPixel while the text size comes from scale,
        // so the two follow different conversions.
        okButton = ApiResponse.createPrimaryButton(context, DensityUtils.toPixel(40), Strings.OK_TEXT, scale(26));

        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, scale(80));
        buttonParams.setMargins(scale(40), scale(42), scale(40), scale(32));
        addView(okButton, buttonParams);
    }

    @Override
    protected final void onBuild(Context context) {

    }

    @Override
    public final void onClick(View v) {
        // OK is the only view with a click listener registered, so any click closes the dialog.
        dialog.dismiss();
    }

    public final void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setCancelable(true);
            // Shown before setContentView so the alert's own layout, installed on first show, does
            // not replace this view.
            dialog.show();
            // The window content is 548 scaled units wide, and its height follows the rows.
            dialog.setContentView(this, new LinearLayout.LayoutParams(scale(548), LayoutParams.WRAP_CONTENT));
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // Re-showing reuses the same window and content; buildView does not run again.
            dialog.show();
        }
    }
}
