/*
 * Contract for loading an image Uri into an ImageView with a placeholder and a corner radius,
 * using either one square resize value or separate width and height.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {

    void load(Context context, int resize,Drawable placeholder, ImageView imageView, Uri uri, int radius);

    void load(Context context, int resizeX, int resizeY, Drawable placeholder, ImageView imageView, Uri path, int radius);

}
