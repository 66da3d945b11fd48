package com.c3733.sdk.core.util;

/**
 * Sizes of the 750 px wide design in screen pixels; see DensityUtils.designPxToScreenPx.
 */
public class SizeUtils {
    public static int dp(int designPx) {
        return DensityUtils.designPxToScreenPx(designPx);
    }
}
