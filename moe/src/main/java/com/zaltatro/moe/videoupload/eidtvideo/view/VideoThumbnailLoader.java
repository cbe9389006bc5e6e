package com.zaltatro.moe.videoupload.eidtvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/**
 * Makes a video's thumbnails for the trimmer's strip: count frames spread evenly from startMs to endMs, each
 * scaled to width x height, handed to the callback one by one from a background thread (tag "").
 */
public final class VideoThumbnailLoader {
    private VideoThumbnailLoader() {
    }

    public static void loadThumbnails(final Context context, final Uri videoUri, final int count, final long startMs,
                                      final long endMs, final ThumbnailLoadCallback<Bitmap, Integer> callback,
                                      final int width, final int height) {
        TaskExecutor.execute("", new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(context, videoUri);
                    int interval = count > 0 ? (int) ((endMs - startMs) / count) : 0;
                    for (int i = 0; i < count && !Thread.currentThread().isInterrupted(); i++) {
                        long timeUs = (startMs + (long) i * interval) * 1000;
                        Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame != null && width > 0 && height > 0) {
                            frame = Bitmap.createScaledBitmap(frame, width, height, false);
                        }
                        callback.onLoaded(frame, interval);
                    }
                } catch (RuntimeException e) {
                    // An unreadable video gives no thumbnails.
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }
}
