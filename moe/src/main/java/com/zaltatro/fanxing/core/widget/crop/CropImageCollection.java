package com.zaltatro.fanxing.core.widget.crop;

import android.content.ContentResolver;
import android.net.Uri;

/** The images of one picked Uri: a single image, looked up again by its Uri. */
public class CropImageCollection {

    private final CropImage image;

    CropImageCollection(ContentResolver resolver, Uri uri) {
        this.image = uri == null ? null : new CropImage(resolver, uri);
    }

    /** The image for uri, or null when the collection holds none for it. */
    public CropImage getImageForUri(Uri uri) {
        if (image == null || uri == null || !image.getUri().equals(uri)) {
            return null;
        }
        return image;
    }
}
