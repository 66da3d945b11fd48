package com.c3733.sdk.core.screenrecord.utils;

/**
 * What a notice dialog (widget.dialog.ConfirmDialog) shows: its id (above 0 is remembered as
 * shown), type, title and text.
 */
public class RecordConfig {
    public int id;
    public int type;
    public String title;
    public String content;
}
