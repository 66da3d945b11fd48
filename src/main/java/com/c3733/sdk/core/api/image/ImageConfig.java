package com.c3733.sdk.core.api.image;

import com.c3733.sdk.core.api.RequestQueue;

/**
 * The image loader: its RequestQueue (threads started on the first load) runs every ImageRequest.
 */
public final class ImageConfig {
    private RequestQueue queue;

    final synchronized void add(ImageRequest request) {
        if (queue == null) {
            queue = new RequestQueue();
        }
        queue.add(request);
    }
}
