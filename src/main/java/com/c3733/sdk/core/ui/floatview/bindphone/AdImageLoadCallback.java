package com.c3733.sdk.core.ui.floatview.bindphone;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.c3733.sdk.core.api.image.ImageCallback;

/**
 * The ad is its image: the request puts a loaded image in place itself, and an ad whose image
 * fails to load is closed.
 */
final class AdImageLoadCallback implements ImageCallback {

    private AdPopupView owner;

    AdImageLoadCallback(AdPopupView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ImageView view, Bitmap bitmap) {
    }

    @Override
    public void onFailure(ImageView view) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
