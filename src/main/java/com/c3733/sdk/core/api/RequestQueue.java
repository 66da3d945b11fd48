/*
 * Queues network requests and runs them on one dispatcher thread plus a fixed set of worker
 * threads. Requests that do not cache go straight to the network queue. Cacheable ones pass
 * through the ready queue to the dispatcher, with one request per cache key in flight at a time;
 * later ones wait in a per-key list until finish releases them. The constructor starts every
 * thread, so a queue is running as soon as it exists.
 */
package com.c3733.sdk.core.api;

import android.annotation.SuppressLint;

import com.c3733.sdk.core.api.net.NetworkWorker;
import com.c3733.sdk.core.api.net.Request;
import com.c3733.sdk.core.api.net.RequestConfig;
import com.c3733.sdk.core.api.net.RequestDispatcher;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class RequestQueue {
    /**
     * Maps a cache key to its waiting requests. A key mapped to null means one request is in
     * flight and none are waiting; a missing key means the key is free.
     */
    private final Map pendingByKey = new HashMap();
    /**
     * Each enqueued request gets the next value, starting at 1.
     */
    private final AtomicInteger sequence = new AtomicInteger();
    private final Set activeRequests = new HashSet();
    private final PriorityBlockingQueue readyQueue = new PriorityBlockingQueue();
    private final PriorityBlockingQueue networkQueue = new PriorityBlockingQueue();
    private final NetworkWorker[] workers;
    private RequestDispatcher dispatcher;
    private RequestConfig config = new RequestConfig();

    public RequestQueue() {
        this(null);
    }

    private RequestQueue(RequestConfig cfg) {
        config.queueHolder.attach(this);

        workers = new NetworkWorker[RequestConfig.WORKER_COUNT];
        restartWorkers();
    }

    /**
     * Quits any existing dispatcher and workers before creating fresh ones on the same queue
     * objects, so requests already queued stay queued.
     */
    private void restartWorkers() {
        if (this.dispatcher != null) {
            this.dispatcher.quit();
        }

        for (NetworkWorker nwk : this.workers) {
            if (nwk != null) {
                nwk.quit();
            }
        }

        this.dispatcher = new RequestDispatcher(this.readyQueue, this.networkQueue, this.config);
        this.dispatcher.start();
        for (int i = 0; i < this.workers.length; ++i) {
            NetworkWorker worker = new NetworkWorker(this.networkQueue, config.network, RequestConfig.sharedCache, config.delivery);
            this.workers[i] = worker;
            worker.start();
        }
    }

    private Request enqueue(Request request) {
        request.setRequestQueue(this);
        synchronized (this.activeRequests) {
            this.activeRequests.add(request);
        }
        request.setSequence(this.sequence.incrementAndGet());
        if (!request.shouldCache()) {
            this.networkQueue.add(request);
        } else {
            synchronized (this.pendingByKey) {
                String requestKey = request.getCacheKey();
                boolean containsKey = this.pendingByKey.containsKey(requestKey);
                // 同一 key 已有请求在处理时，后续请求排队等待
                if (containsKey) {
                    Queue queue = (Queue) this.pendingByKey.get(requestKey);
                    // A key that has only its in-flight marker holds null, so the first waiter
                    // creates the list.
                    if (queue == null) {
                        queue = new LinkedList();
                    }

                    queue.add(request);
                    this.pendingByKey.put(requestKey, queue);

                    if (RequestConfig.DEBUG) {
                    }
                } else {
                    // Marks the key as in flight with no waiters and hands this request to the
                    // dispatcher.
                    this.pendingByKey.put(requestKey, null);
                    this.readyQueue.add(request);
                }
            }
        }

        return request;
    }

    public final RequestConfig getConfig() {
        return config;
    }

    public final void add(Request request) {
        request.setConfig(config);
        enqueue(request);
    }

    /**
     * Call this once per completed request. For a cacheable request, every request waiting on its
     * key moves to the ready queue at once and the key is removed, so the next request with that
     * key is again treated as the first.
     */
    @SuppressLint("DefaultLocale")
    public final void finish(Request request) {
        synchronized (this.activeRequests) {
            this.activeRequests.remove(request);
        }

        if (request.shouldCache()) {
            synchronized (this.pendingByKey) {
                String requestKey = request.getCacheKey();
                Queue queue = (Queue) this.pendingByKey.remove(requestKey);

                if (queue != null) {
                    if (RequestConfig.DEBUG) {
                    }
                    this.readyQueue.addAll(queue);
                }
            }
        }
    }
}
