package com.c3733.sdk.core.api.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told on the main thread how an ImageRequest ended.
 */
public interface ImageCallback {
    void onSuccess(ImageView view, Bitmap bitmap);

    void onFailure(ImageView view);
}
