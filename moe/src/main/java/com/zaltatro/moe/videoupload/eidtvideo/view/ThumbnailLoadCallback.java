package com.zaltatro.moe.videoupload.eidtvideo.view;

/**
 * Receives each thumbnail as it is made, with the time between two thumbnails.
 */
public interface ThumbnailLoadCallback<T, I> {
    void onLoaded(T thumbnail, I interval);
}
