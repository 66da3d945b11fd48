/*
 * Handles the version-check response. A non-empty force message opens the force-update dialog
 * through CoreApi.showForceDialog. Otherwise a non-empty notice opens a left-aligned confirm
 * dialog. This object is also that confirm dialog's listener, and both of its handlers do nothing.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.api.ResultCallback;
import com.c3733.sdk.core.model.VersionInfo;
import com.c3733.sdk.core.res.Strings;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmDialogView;
import com.c3733.sdk.core.ui.floatview.bindphone.ConfirmListener;
import com.c3733.sdk.core.view.ApiResponse;

class ForceUpdateCallback extends ResultCallback implements ConfirmListener{

    @Override
    public void onConfirm() {
        //nothing
    }

    @Override
    public void onCancel() {
        //nothing
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        VersionInfo info = new VersionInfo(response);
        // The force message takes priority, so the notice is shown only when the force message is
        // empty.
        if (!TextUtils.isEmpty(info.getForceMessage())) {
            Activity activity = (Activity) GameSDK.defaultSDK().getActivityContext();
            // Both dialogs are skipped when there is no current Activity or it is finishing,
            // because a dialog needs a live window.
            if(activity!=null&& !activity.isFinishing()) {
                // The last argument is true only when the version info carries a non-empty force
                // URL.
                CoreApi.showForceDialog(Strings.forceUpdateTitle, info.getForceMessage(), true, !TextUtils.isEmpty(info.getForceUrl()));
            }
        }
        else if (!TextUtils.isEmpty(info.getNotice())) {
            final Activity activity = (Activity) GameSDK.defaultSDK().getActivityContext();
            if(activity!=null&& !activity.isFinishing()) {
                ConfirmDialogView dialog = new ConfirmDialogView(activity);
                dialog.setContentGravity(Gravity.LEFT);
                dialog.showConfirmWithCancel(Strings.noticeTitle, info.getNotice(), Strings.confirmText, "", this);
            }
        }
    }
}
