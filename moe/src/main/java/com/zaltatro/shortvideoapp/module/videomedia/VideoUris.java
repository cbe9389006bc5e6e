/*
 * Shared MediaStore URIs for external videos and thumbnails, plus the callback VideoMediaObserver
 * uses to report changes.
 */
package com.zaltatro.shortvideoapp.module.videomedia;

import android.net.Uri;
import android.provider.MediaStore;

public interface VideoUris {
    Uri thumbnailUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
    Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    interface OnMediaChangeListener{
        void onChanged(boolean selfChange, Uri uri);
    }
}
