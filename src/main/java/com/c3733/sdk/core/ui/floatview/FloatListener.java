package com.c3733.sdk.core.ui.floatview;

import com.c3733.sdk.core.ui.floatview.view.FloatIconView;

/**
 * Events of the speed tool icon. The listener owns the window, so onDragMove must move it.
 */
public interface FloatListener {
    void onConfigChanged(FloatIconView view);

    void onDragStart(FloatIconView view);

    void onDragEnd(FloatIconView view);

    void onSettled(FloatIconView view);

    void onDragMove(FloatIconView view, int x, int y);
}
