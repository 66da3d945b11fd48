package com.c3733.sdk.core.util;

/**
 * Keeps the soft keyboard out of its full-screen extract mode (IME_FLAG_NO_EXTRACT_UI) in the
 * SDK's inputs; the three names are one switch.
 */
public class DebugFlags {
    public static final boolean enabled = true;
    public static final boolean noExtractUi = enabled;
    public static final boolean noFullscreenIme = enabled;
}
