package com.c3733.sdk.core.ui.list.dialog;

import com.c3733.sdk.core.ui.editdialog.EditListener;

/**
 * An EditDialog listener under the name the sub-account list uses: a completed create or rename
 * asks for a refresh.
 */
public interface ActionCallback extends EditListener {
    void onRefreshRequested();

    @Override
    default void onComplete() {
        onRefreshRequested();
    }
}
