package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.Album;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the folders that hold pictures or videos, newest first: a row of all media (id -1, with the
 * newest item as cover) and then one row per folder with its newest item and its count, in the
 * columns Album.valueOf reads, each with the _id a cursor adapter needs (the cover item's).
 */
public class AlbumLoader extends CursorLoader {
    private static final String[] COLUMNS = {"_id", "bucket_id", "bucket_display_name", "_data", Album.COLUMN_COUNT};
    private static final String[] PROJECTION = {"_id", "bucket_id", "bucket_display_name", "_data"};
    private static final String SELECTION = "(media_type=? OR media_type=?) AND _size>0";
    private static final String[] SELECTION_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
    };

    private AlbumLoader(Context context) {
        super(context, MediaStore.Files.getContentUri("external"), PROJECTION, SELECTION, SELECTION_ARGS,
                "datetaken DESC");
    }

    public static CursorLoader newInstance(Context context) {
        return new AlbumLoader(context);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor media = super.loadInBackground();
        return toAlbums(media);
    }

    /**
     * Groups the media rows (in their order) by folder.
     */
    static Cursor toAlbums(Cursor media) {
        Map<String, Object[]> albums = new LinkedHashMap<>();
        String allCover = null;
        long total = 0;
        if (media != null) {
            try {
                while (media.moveToNext()) {
                    String bucketId = media.getString(media.getColumnIndex("bucket_id"));
                    String path = media.getString(media.getColumnIndex("_data"));
                    Object[] row = albums.get(bucketId);
                    if (row == null) {
                        row = new Object[]{media.getLong(media.getColumnIndex("_id")), bucketId, media.getString(media.getColumnIndex("bucket_display_name")), path, 0L};
                        albums.put(bucketId, row);
                    }
                    row[4] = (Long) row[4] + 1;
                    if (allCover == null) {
                        allCover = path;
                    }
                    total++;
                }
            } finally {
                media.close();
            }
        }
        MatrixCursor result = new MatrixCursor(COLUMNS);
        result.addRow(new Object[]{-1L, Album.ALBUM_ID_ALL, "", allCover, total});
        for (Object[] row : albums.values()) {
            result.addRow(row);
        }
        return result;
    }
}
