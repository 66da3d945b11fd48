/*
 * Runs a daemon loop that drains the ready queue: a request whose cache key already has a bitmap
 * in the shared image cache is finished and delivered on the main thread, and any other request is
 * moved to the network queue for the workers. quit() sets a flag and interrupts the blocked take,
 * which lets the loop end.
 */
package com.c3733.sdk.core.api.net;

import android.graphics.Bitmap;

import java.util.concurrent.BlockingQueue;

/**
 * Takes the ready requests: one whose image is cached is delivered at once, the others go to the
 * network workers.
 */
public final class RequestDispatcher extends Thread {
    private final BlockingQueue readyQueue;
    private final BlockingQueue networkQueue;
    private final RequestConfig config;
    private volatile boolean quit;

    public RequestDispatcher(BlockingQueue readyQueue, BlockingQueue networkQueue, RequestConfig config) {
        this.readyQueue = readyQueue;
        this.networkQueue = networkQueue;
        this.config = config;
        setDaemon(true);
    }

    public final void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public final void run() {
        while (!quit) {
            final Request request;
            try {
                request = (Request) readyQueue.take();
            } catch (InterruptedException e) {
                // An interrupt from quit lands here, and continuing rechecks the flag, so the loop
                // ends instead of handling a request it never received.
                continue;
            }
            final Bitmap cached = (Bitmap) RequestConfig.sharedCache.get(request.getCacheKey());
            if (cached == null) {
                networkQueue.add(request);
            } else {
                config.delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        request.finish();
                        request.deliver(cached);
                    }
                });
            }
        }
    }
}
