/*
 * Loads an image into one ImageView through the shared cache or the queue of an ImageConfig. The
 * builder setters fill the fields. load checks the cache, and on a miss it shows the placeholder
 * and queues itself. deliver puts the result or the error image on the view, then informs the
 * optional callback.
 */
package com.c3733.sdk.core.api.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.c3733.sdk.core.api.net.Request;
import com.c3733.sdk.core.api.net.RequestConfig;

/**
 * Loads one url into one ImageView: the placeholder shows while it loads, the error image when it
 * fails. A cached image is set at once.
 */
public final class ImageRequest extends Request {
    private ImageView view;
    private Drawable placeholder;
    private Drawable errorImage;
    private ImageCallback callback;

    public final ImageRequest view(ImageView view) {
        this.view = view;
        return this;
    }

    public final ImageRequest url(String url) {
        this.url = url;
        return this;
    }

    public final ImageRequest placeholder(Drawable drawable) {
        this.placeholder = drawable;
        return this;
    }

    public final ImageRequest errorImage(Drawable drawable) {
        this.errorImage = drawable;
        return this;
    }

    public final ImageRequest callback(ImageCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * view and url must be set first. A cache hit is delivered at once on the caller's thread and
     * skips both the placeholder and the queue.
     */
    public final void load(ImageConfig config) {
        Bitmap cached = (Bitmap) RequestConfig.sharedCache.get(url);
        if (cached != null) {
            deliver(cached);
            return;
        }
        if (placeholder != null) {
            view.setImageDrawable(placeholder);
        }
        config.add(this);
    }

    @Override
    protected final void deliver(Bitmap bitmap) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            if (callback != null) {
                callback.onSuccess(view, bitmap);
            }
        } else {
            // Without an error image, the view keeps the placeholder or whatever it showed before.
            if (errorImage != null) {
                view.setImageDrawable(errorImage);
            }
            if (callback != null) {
                callback.onFailure(view);
            }
        }
    }
}
