package com.c3733.sdk.core;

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

    public static void setPermissionPromptEnabled(boolean enabled) {
    }
}
