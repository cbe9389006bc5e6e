/*
 * Checks AlbumLoader.toAlbums, which folds media rows given newest first into an album cursor: the
 * all-media row comes first, then one row per folder, each read back through Album.valueOf. A
 * second test shows that an empty media cursor still gives the all row, which counts as empty
 * until addCaptureItem adds the capture entry.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.loader;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.Album;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlbumLoaderTest {

    /** Media rows, newest first, become the all-media row and one row per folder with its newest cover. */
    @Test
    public void mediaRowsAreGroupedIntoFolders() {
        // These four columns are all the media rows carry here.
        MatrixCursor media = new MatrixCursor(new String[]{"_id", "bucket_id", "bucket_display_name", "_data"});
        media.addRow(new Object[]{3L, "cam", "Camera", "/dcim/c3.jpg"});
        media.addRow(new Object[]{2L, "dl", "Download", "/dl/d2.mp4"});
        media.addRow(new Object[]{1L, "cam", "Camera", "/dcim/c1.jpg"});

        Cursor albums = AlbumLoader.toAlbums(media);

        // Three rows: the all row, Camera and Download.
        assertEquals(3, albums.getCount());
        albums.moveToFirst();
        Album all = Album.valueOf(albums);
        assertTrue(all.isAll());
        assertEquals(3, all.getCount());
        // The cover comes from the first media row, which is the newest under the newest-first
        // input.
        assertEquals("/dcim/c3.jpg", all.getCoverPath());
        // The all row's display name comes from the application's resources, not from the cursor.
        assertEquals("全部", all.getDisplayName(RuntimeEnvironment.getApplication()));
        albums.moveToNext();
        Album camera = Album.valueOf(albums);
        assertFalse(camera.isAll());
        assertEquals("cam", camera.getId());
        // Camera has two rows, ids 3 and 1, and its cover is c3, its newest.
        assertEquals(2, camera.getCount());
        assertEquals("/dcim/c3.jpg", camera.getCoverPath());
        assertEquals("Camera", camera.getDisplayName(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void noMediaGivesAnEmptyAllRowThatTheCameraRowFills() {
        // Even with no media rows the result has an all row to read.
        Cursor albums = AlbumLoader.toAlbums(new MatrixCursor(new String[]{"_id", "bucket_id", "bucket_display_name", "_data"}));
        albums.moveToFirst();
        Album all = Album.valueOf(albums);
        assertTrue(all.isEmpty());
        // The capture entry alone is enough to make the album count as non-empty.
        all.addCaptureItem();
        assertFalse(all.isEmpty());
    }
}
