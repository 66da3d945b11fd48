/*
 * Receives the id and read flag of the notice row the user clicked in RecordAdapter.
 */
package com.c3733.sdk.core.ui.dialog.list;

public interface SelectionListener
{

    void onSelected(String id, boolean read);
}
