/*
 * Builds the content for a consent prompt hosted by PromptDialog: a title, a message, an agreement
 * check box and a row with disagree and agree buttons. buildView assembles the tree and wires both
 * buttons to onClick. onClick reports the choice through the AccountPageCallback and then closes
 * the prompt. The check box is read only when disagreeing, where its selected state decides
 * whether an SdkConfig setting changes first.
 */
package com.c3733.sdk.core.ui.editdialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.SdkConfig;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.login.AccountPageCallback;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.view.ApiResponse;
import com.c3733.sdk.core.widget.AgreementCheckBox;
import com.c3733.sdk.core.widget.dialog.PromptDialog;

@SuppressLint("ResourceAsColor")
public final class ConsentDialog extends PromptDialog implements View.OnClickListener {
    private TextView agreeButton;
    private LinearLayout container;
    private TextView disagreeButton;
    /**
     * May be null; onClick then still closes the prompt without reporting a choice.
     */
    private AccountPageCallback callback;
    private AgreementCheckBox checkBox;

    public ConsentDialog(Context context, AccountPageCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected final View buildView(Context context) {
        // Sets the hosting width to 640 scaled units before building, and the returned container
        // is placed at that width.
        setContentWidth(scale(640));
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundDrawable(DrawableUtil.createRoundRect(Color.WHITE, (float) scale(24)));
        TextView titleView = ApiResponse.createStyledText(context, Strings.CONSENT_TITLE, Color.BLACK, Gravity.CENTER, true, scale(32));
        container.addView(titleView, LinearLayout.LayoutParams.MATCH_PARENT, scale(107));

        TextView messageView = ApiResponse.createText(context, Strings.CONSENT_MESSAGE, 0xFF757575, scale(30));
        messageView.setGravity(Gravity.LEFT);
        messageView.setLineSpacing(scale(10), 1.0f);
        messageView.setPadding(scale(50), scale(20), scale(50), scale(50));
        container.addView(messageView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        checkBox = new AgreementCheckBox(context);
        checkBox.setText(Strings.CONSENT_CHECKBOX_TEXT);
        checkBox.setPadding(scale(50), 0, 0, scale(35));
        checkBox.setTextColor(0xFF666666);
        // Uses the view's selected state rather than a checked state; onClick reads it back with
        // isSelected.
        checkBox.setSelected(false);
        container.addView(checkBox, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.bottomMargin = scale(40);
        contentParams.leftMargin = scale(30);
        contentParams.rightMargin = scale(30);
        container.addView(buttons, contentParams);

        disagreeButton = ApiResponse.createSecondaryButton(context, scale(12), Strings.DISAGREE_TEXT, DensityUtils.toPixel(30));
        // Width 0 with weight 1 on both buttons splits the row evenly. Each button gets half of
        // the space left after its 20-unit side margins.
        LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams(0, scale(80));
        leftButtonParams.weight = 1;
        leftButtonParams.leftMargin = scale(20);
        leftButtonParams.rightMargin = scale(20);
        buttons.addView(disagreeButton, leftButtonParams);

        agreeButton = ApiResponse.createPrimaryButton(context, scale(12), Strings.AGREE_TEXT, DensityUtils.toPixel(30));
        LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(0, scale(80));
        rightButtonParams.weight = 1;
        rightButtonParams.leftMargin = scale(20);
        rightButtonParams.rightMargin = scale(20);
        buttons.addView(agreeButton, rightButtonParams);

        disagreeButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        return container;
    }

    @Override
    public final void onClick(View v) {
        if (v == agreeButton) {
            if (callback != null) {
                // Reports agreement with the argument 0 before closing.
                callback.onAgree(0);
            }
            close();
        } else if (v == disagreeButton) {
            if (callback != null) {
                // The check box only matters on this path and only when a callback exists. With it
                // selected, SdkConfig.disableSmat(false) runs before onDisagree.
                if (checkBox.isSelected()) {
                    SdkConfig.disableSmat(false);
                }
                callback.onDisagree();
            }
            // Both buttons close the prompt whether or not a callback was supplied.
            close();
        }
    }
}
