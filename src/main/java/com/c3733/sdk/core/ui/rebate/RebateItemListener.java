/*
 * Receives RebateApplyItemView taps: the button is primary, the text area secondary.
 */
package com.c3733.sdk.core.ui.rebate;

public interface RebateItemListener {

    void onPrimaryAction();

    void onSecondaryAction();
}
