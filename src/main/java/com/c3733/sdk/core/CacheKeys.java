package com.c3733.sdk.core;

/**
 * Keys of the values kept in FileCache.
 */
public final class CacheKeys {
    /** The day's play time per account (a PlayTimeStats). */
    public static final String PLAY_TIME = "play_time";
}
