// Stand-in for youth banner 1.4 (com.youth.banner), which no registry serves: makes the view of one
// banner page and puts the page's picture into it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView, int position);

    T createImageView(Context context);
}
