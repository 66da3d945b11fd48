package com.c3733.sdk.core.api.net;

import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.c3733.sdk.core.api.RequestQueue;

import java.net.Proxy;

/**
 * Settings of one RequestQueue: the proxy its workers connect through, the main-thread handler
 * that delivers results, and the image cache shared by every queue.
 */
public final class RequestConfig {
    public static final int WORKER_COUNT = 2;
    public static final boolean DEBUG = false;
    /** Decoded images by url, at most 32. */
    public static final LruCache sharedCache = new LruCache(32);

    /** The config keeps the queue it belongs to. */
    public final RequestConfig queueHolder = this;
    public final Proxy network = Proxy.NO_PROXY;
    public final Handler delivery = new Handler(Looper.getMainLooper());
    RequestQueue queue;

    public final void attach(RequestQueue queue) {
        this.queue = queue;
    }
}
