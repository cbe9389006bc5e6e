/*
 * Builds CursorLoaders that query the MediaStore files table for image and/or video rows larger
 * than 10 bytes, sorted by time taken with the newest first. The query covers either all media or
 * one bucket. The static factories choose a selection string and matching positional arguments
 * from the album and the image-only or video-only flags of the SelectionSpec singleton. The
 * private constructor fixes the URI, projection and sort order. When capture is enabled and
 * available, loadInBackground puts one placeholder row ahead of the query result, and
 * content-change notifications do not trigger a reload.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.utils.CaptureSupport;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.Album;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.SelectionSpec;

/**
 * 加载专辑数据
 */
public class AlbumMediaLoader extends CursorLoader {

    private static final Uri filesUri = MediaStore.Files.getContentUri("external");

    /**
     * Order matters: the placeholder row in loadInBackground supplies its ten values by position
     * in exactly this column order.
     */
    private static final String[] projection = {
            "_id", "_display_name", "mime_type", "_size", "date_added", "datetaken",
            "width", "height", "duration",
            "_data"
    };
    /**
     * Fills the two placeholders of "(media_type=? OR media_type=?)", image first and then video.
     */
    private static final String[] defaultArgs = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };

    private static String[] buildArgs(int mediaType) {
        return new String[]{String.valueOf(mediaType)};
    }

    /**
     * Argument order must match the selection's placeholders: the two media types, then the bucket
     * id.
     */
    private static String[] buildAlbumArgs(String albumId) {
        return new String[]{
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
                albumId
        };
    }

    /**
     * Fills "media_type=? AND bucket_id=?": the one media type, then the bucket id.
     */
    private static String[] buildTypeAlbumArgs(int mediaType, String albumId){
        return new String[]{
                String.valueOf(mediaType),
                albumId
        };
    }


    /**
     * Fixed at construction and read only by loadInBackground to decide whether to add the capture
     * row.
     */
    private final boolean captureEnabled;

    private AlbumMediaLoader(Context context, String selection, String[] selectionArgs,
                             boolean capture) {
        // "datetaken DESC" puts the most recently taken media first.
        super(context, filesUri, projection, selection, selectionArgs, "datetaken DESC");
        captureEnabled = capture;
    }

    /**
     * All images and videos with no bucket filter, and capture is always off.
     */
    public static CursorLoader createAllLoader(Context context) {
        String selection = "(media_type=? OR media_type=?) AND _size> 10";
        return new AlbumMediaLoader(context, selection, defaultArgs, false);
    }

    public static CursorLoader createAlbumLoader(Context context, Album album, boolean capture) {
        String selection;
        String[] selectionArgs;

        // The image-only flag is checked before the video-only flag, so if both are set the query
        // is for images only.
        if (album.isAll()) {
            if (SelectionSpec.getInstance().isImageOnly()) {
                selection = "media_type=? AND _size>10";
                selectionArgs = buildArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            } else if (SelectionSpec.getInstance().isVideoOnly()) {
                selection = "media_type=? AND _size>10";
                selectionArgs = buildArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
            } else {
                selection = "(media_type=? OR media_type=?) AND _size> 10";
                selectionArgs = defaultArgs;
            }
        }else{
            // A specific album never gets the capture row; only the all-media view can have it.
            capture = false;
            if (SelectionSpec.getInstance().isImageOnly()) {
                selection = "media_type=? AND  bucket_id=? AND _size>10";
                selectionArgs = buildTypeAlbumArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,album.getId());
            } else if (SelectionSpec.getInstance().isVideoOnly()) {
                selection = "media_type=? AND  bucket_id=? AND _size>10";
                selectionArgs = buildTypeAlbumArgs(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO,album.getId());
            } else {
                // 只加载指定目录下的图片和视频文件
                selection = "(media_type=? OR media_type=?) AND  bucket_id=? AND _size>10";
                selectionArgs = buildAlbumArgs(album.getId());
            }
        }
        return new AlbumMediaLoader(context, selection, selectionArgs, capture);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor result = super.loadInBackground();
        // Both the constructor flag and the runtime availability check must hold before a capture
        // row is added.
        if (captureEnabled && CaptureSupport.isCaptureAvailable(getContext())) {
            MatrixCursor dummy = new MatrixCursor(projection);
            // The id -1 and the name "Capture" let consumers tell this row apart from real media
            // rows.
            dummy.addRow(new Object[]{Long.valueOf(-1), "Capture", "", 0, 0, 0, 0, 0, 0, null});
            // The placeholder goes first, so it sits at position 0 and every real row moves down
            // by one.
            return new MergeCursor(new Cursor[]{dummy, result});
        }
        return result;
    }

    /**
     * The empty override means media changes do not make this loader reload itself.
     */
    @Override
    public void onContentChanged() {
    }
}
