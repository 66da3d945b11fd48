package com.c3733.sdk.core.ui.floatview;

import com.c3733.sdk.core.ui.floatview.view.FloatIcon;

/**
 * Events of the float ball. The listener owns the window, so onMove must move it.
 */
public interface FloatIconListener {
    void onPress(FloatIcon icon);

    void onMove(FloatIcon icon, int x, int y);

    void onRelease(FloatIcon icon);

    void onMoveEnd(FloatIcon icon);

    void onMenuOpened(FloatIcon icon);

    void onMenuClosed(FloatIcon icon);

    void onConfigChanged(FloatIcon icon);
}
