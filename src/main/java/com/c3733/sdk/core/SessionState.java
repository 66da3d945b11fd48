package com.c3733.sdk.core;

/** Mutable in-memory state held by a single shared instance. */
public final class SessionState {

    /**
     * Created eagerly during class initialization, so every caller of getInstance shares this one
     * object.
     */
    private static final SessionState instance = new SessionState();

    /** Numeric value used by {@link #valueOr(double)}; only values of at least 1.0 are used. */
    public double threshold;

    /** String value cleared together with {@link #threshold}. */
    public String accessToken;

    private SessionState() {
    }

    /** Returns the shared instance. */
    public static SessionState getInstance() {
        return instance;
    }

    /** Returns {@link #threshold} if it is at least 1.0, otherwise the given fallback. */
    public final double valueOr(double fallback) {
        // Values below 1.0, including the 0.0 left by clear(), select the fallback. NaN fails the
        // comparison and is returned as is.
        return threshold < 1.0 ? fallback : threshold;
    }

    /** Resets both values. */
    public final void clear() {
        accessToken = null;
        threshold = 0.0;
    }
}
