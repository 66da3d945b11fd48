/*
 * Declares two boolean queries, canDrag and canSnap, for implementers.
 */
package com.c3733.sdk.core.ui.floatview.view;

public interface DragStateChecker {
    boolean canDrag();
    boolean canSnap();
}
