/*
 * No-op ImageLoadListener whose three callbacks have empty bodies, so callers can subclass it and
 * override only the callbacks they need.
 */
package com.zaltatro.shortvideo.common.drawable;

import android.graphics.Bitmap;
import android.view.View;

public class SimpleImageLoadListener implements ImageLoadListener {

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, String message) {

    }

}
