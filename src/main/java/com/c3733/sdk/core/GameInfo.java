package com.c3733.sdk.core;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.utils.PreferenceHelper;

/**
 * The game's settings as the dialogs and pages read them; they are kept in SdkConfig.
 */
public final class GameInfo {

    public static SdkConfig getInstance() {
        return SdkConfig.getInstance();
    }

    /** Remembers the last notice shown. */
    public static void markNoticeShown(int id) {
        SdkConfig.setNoticeId(id);
    }

    /** Stores whether the permission prompt may show again. */
    public static void setPermissionPromptEnabled(boolean enabled) {
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "show_permission_prompt", enabled);
    }
}
