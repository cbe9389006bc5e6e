package com.zaltatro.moe.widget.richmodule.txt_img;

import android.widget.ImageView;

/** Loads a post's picture into its view in the rich editor. */
public interface ImageLoadListener {
    void onImageLoad(String imagePath, ImageView imageView, int imageHeight);
}
