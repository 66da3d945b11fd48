/*
 * Opens the system screen-capture consent screen and, if the user grants it, passes the result to
 * ScreenRecordManager, which then begins recording.
 */
package com.c3733.sdk.core.screenrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.c3733.sdk.core.BaseActivity;
import com.c3733.sdk.core.screenrecord.utils.ScreenRecordManager;

/**
 * Asks for the screen-capture permission inside the SDK's proxy Activity and hands the answer to
 * ScreenRecordManager.
 */
public class ScreenRecordActivity extends BaseActivity {
    private static final int REQ_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getActivity().startActivityForResult(ScreenRecordManager.getInstance().createCaptureIntent(getActivity()), REQ_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A refusal or an unexpected request code starts nothing, and the page is finished in both
        // cases.
        if (requestCode == REQ_CAPTURE && resultCode == Activity.RESULT_OK) {
            ScreenRecordManager.getInstance().onPermissionResult(getActivity().getApplicationContext(), resultCode, data);
        }
        finish();
    }
}
