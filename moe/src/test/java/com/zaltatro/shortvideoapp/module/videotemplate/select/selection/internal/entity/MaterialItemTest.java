/*
 * Checks MaterialItem.valueOf on media store rows: a capture row with id -1, a video and a
 * picture. It pins capture detection, the type flags, a play range that covers the whole clip, a
 * date taken from date_added, and a content URI built from the collection that matches the type.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity;

import android.database.MatrixCursor;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MaterialItemTest {
    /**
     * Ten columns in this order; every row added below gives its values in the same order.
     */
    private static final String[] PROJECTION = {"_id", "_display_name", "mime_type", "_size", "date_added",
            "datetaken", "width", "height", "duration", "_data"};

    /** Rows as the album media loader gives them: the camera row first, then the media. */
    @Test
    public void rowsOfTheMediaStoreBecomeItemsThatUseTheWholeClip() {
        MatrixCursor cursor = new MatrixCursor(PROJECTION);
        // An id of -1 with an empty mime type marks the capture row, which is neither a picture
        // nor a video.
        cursor.addRow(new Object[]{-1L, "Capture", "", 0, 0, 0, 0, 0, 0, null});
        cursor.addRow(new Object[]{7L, "a.mp4", "video/mp4", 2048, 1000, 1000500L, 720, 1280, 4200L, "/sdcard/a.mp4"});
        cursor.addRow(new Object[]{8L, "b.jpg", "image/jpeg", 512, 1001, 1001500L, 600, 800, 0L, "/sdcard/b.jpg"});

        // valueOf reads the row the cursor is on, so the cursor is moved before each call.
        cursor.moveToFirst();
        MaterialItem capture = MaterialItem.valueOf(cursor);
        assertTrue(capture.isCapture());
        assertFalse(capture.isImage() || capture.isVideo());

        cursor.moveToNext();
        MaterialItem video = MaterialItem.valueOf(cursor);
        assertTrue(video.isVideo());
        assertFalse(video.isCapture());
        // A start of 0 and an end equal to the 4200 ms duration give the whole clip.
        assertEquals(0, video.startTime);
        assertEquals(4200L, video.endTime);
        // The date is date_added in milliseconds, 1000 × 1000 = 1000000, and not the datetaken
        // value of 1000500.
        assertEquals(1000000L, video.date);
        // Videos build their URI on the video collection and pictures on the images collection,
        // with the row id appended as the last path segment.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("7").build(), video.getContentUri());

        cursor.moveToNext();
        MaterialItem image = MaterialItem.valueOf(cursor);
        assertTrue(image.isImage());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("8").build(), image.getContentUri());
    }
}
