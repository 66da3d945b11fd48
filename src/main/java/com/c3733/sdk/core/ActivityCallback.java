/*
 * Declares callbacks for an activity closing, delivering a result, and attaching.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.Intent;

public interface ActivityCallback {

    void onClose();

    void onResult(int requestCode, Intent data);

    void onAttach(Activity agentActivity);
}
