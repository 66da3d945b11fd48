/*
 * A debug page, shown through BaseActivity, with one checkbox and a close label. The checkbox
 * starts at SdkConfig's stored debug-log flag. Each change saves the new flag and shows or
 * dismisses the FloatManager log window. Tapping close finishes the page through BaseActivity.
 */
package com.c3733.sdk.core;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.util.FloatManager;

/**
 * Debug page for official accounts, opened from the float menu: switches the debug log window
 * (FloatManager) on the game's activity on and off, and remembers the choice for the next start.
 */
public class DebugActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * getActivity is the host set by attach before the host calls onCreate.
     */
    protected void onCreate(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(40, 40, 40, 40);

        CheckBox logSwitch = new CheckBox(getActivity());
        logSwitch.setText(Strings.debugLogSwitch);
        logSwitch.setTextColor(Color.BLACK);
        // The stored state is set before the listener is attached, so the initial value does not
        // fire onCheckedChanged.
        logSwitch.setChecked(SdkConfig.isDebugShowLog());
        logSwitch.setOnCheckedChangeListener(this);
        layout.addView(logSwitch);

        TextView closeButton = new TextView(getActivity());
        closeButton.setText(Strings.close);
        closeButton.setTextColor(0xff0fb089);
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setPadding(0, 40, 0, 40);
        closeButton.setOnClickListener(this);
        layout.addView(closeButton);
        setContentView(layout);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SdkConfig.setDebugShowLog(isChecked);
        if (isChecked) {
            // The log window is placed on the game's activity context from GameSDK, not on this
            // page's activity.
            FloatManager.getInstance().show(GameSDK.defaultSDK().getActivityContext());
        } else {
            FloatManager.getInstance().dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Goes through BaseActivity.finish, so finishCalled is set before the host activity
        // finishes.
        finish();
    }
}
