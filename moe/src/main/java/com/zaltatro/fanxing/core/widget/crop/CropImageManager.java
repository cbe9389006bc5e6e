package com.zaltatro.fanxing.core.widget.crop;

import android.content.ContentResolver;
import android.net.Uri;

/** Makes the collection of images that a picked Uri (a file, a plain path or a media content Uri) stands for. */
public class CropImageManager {

    private CropImageManager() {
    }

    /** sort orders a list of several images; a single picked image needs none. */
    public static CropImageCollection getImageList(ContentResolver resolver, Uri uri, int sort) {
        return new CropImageCollection(resolver, uri);
    }
}
