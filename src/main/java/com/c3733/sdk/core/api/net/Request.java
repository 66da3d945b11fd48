package com.c3733.sdk.core.api.net;

import android.graphics.Bitmap;

import com.c3733.sdk.core.api.RequestQueue;

/**
 * One image fetch in a RequestQueue. Requests run in the order they were added; the url is the
 * cache key.
 */
public abstract class Request implements Comparable {
    protected String url;
    private int sequence;
    private RequestQueue queue;
    private RequestConfig config;

    public final void setRequestQueue(RequestQueue queue) {
        this.queue = queue;
    }

    public final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public final void setConfig(RequestConfig config) {
        this.config = config;
    }

    public boolean shouldCache() {
        return true;
    }

    public String getCacheKey() {
        return url;
    }

    public final String getUrl() {
        return url;
    }

    /** Releases the requests waiting for the same key. */
    final void finish() {
        if (queue != null) {
            queue.finish(this);
        }
    }

    @Override
    public final int compareTo(Object other) {
        return sequence - ((Request) other).sequence;
    }

    /** Runs on the main thread with the image, or null when it could not be loaded. */
    protected abstract void deliver(Bitmap bitmap);
}
