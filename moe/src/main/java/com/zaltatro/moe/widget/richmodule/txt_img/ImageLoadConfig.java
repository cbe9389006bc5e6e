package com.zaltatro.moe.widget.richmodule.txt_img;

import android.widget.ImageView;

/**
 * Where the rich editor's picture loading is installed: the editor asks it to load each picture, and it
 * hands the work to the installed {@link ImageLoadListener}.
 */
public class ImageLoadConfig {
    private static final ImageLoadConfig INSTANCE = new ImageLoadConfig();

    private ImageLoadListener imageLoadListener;

    public static ImageLoadConfig getInstance() {
        return INSTANCE;
    }

    public void setImageLoadListener(ImageLoadListener listener) {
        this.imageLoadListener = listener;
    }

    /** Loads the picture with the installed loader; without one the view stays as it is. */
    public void loadImage(String imagePath, ImageView imageView, int imageHeight) {
        if (imageLoadListener != null) {
            imageLoadListener.onImageLoad(imagePath, imageView, imageHeight);
        }
    }
}
