/*
 * Callbacks for an image load, given its URI and view, plus a failure message or the loaded
 * bitmap.
 */
package com.zaltatro.shortvideo.common.drawable;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadListener {

    public void onLoadingStarted(String imageUri, View view);

    public void onLoadingFailed(String imageUri, View view, String message);

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

}
