/*
 * Runs a background loop that takes requests from a shared blocking queue and downloads each url
 * through the given proxy. It decodes the bytes into a Bitmap, stores successes in the LruCache
 * and posts each outcome to the delivery handler. quit ends the loop.
 */
package com.c3733.sdk.core.api.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;

import com.c3733.sdk.core.util.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.concurrent.BlockingQueue;

/**
 * Fetches and decodes the images of the network queue, caches them and delivers each result on
 * the delivery handler.
 */
public final class NetworkWorker extends Thread {
    private final BlockingQueue queue;
    private final Proxy network;
    private final LruCache cache;
    private final Handler delivery;
    private volatile boolean quit;

    public NetworkWorker(BlockingQueue queue, Proxy network, LruCache cache, Handler delivery) {
        this.queue = queue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
        // A daemon thread, so an idle worker blocked in take does not keep the process alive.
        setDaemon(true);
    }

    public final void quit() {
        quit = true;
        // The interrupt wakes a waiting take; the loop then sees quit and ends.
        interrupt();
    }

    @Override
    public final void run() {
        while (!quit) {
            final Request request;
            try {
                request = (Request) queue.take();
            } catch (InterruptedException e) {
                // continue rechecks quit, so an interrupt without quit just waits again.
                continue;
            }
            Bitmap bitmap = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(request.getUrl()).openConnection(network);
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                InputStream in = conn.getInputStream();
                // decodeStream gives null for data it cannot decode, which is then delivered as a
                // failure.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Logger.logError("image", request.getUrl() + " " + e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            if (bitmap != null) {
                // Only decoded images are cached, under getCacheKey, which is the url by default.
                cache.put(request.getCacheKey(), bitmap);
            }
            final Bitmap result = bitmap;
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    // finish runs before deliver, both on the handler's thread.
                    request.finish();
                    request.deliver(result);
                }
            });
        }
    }
}
