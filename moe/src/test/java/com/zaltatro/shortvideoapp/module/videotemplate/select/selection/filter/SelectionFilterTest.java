/*
 * Pins the boundaries of DurationFilter and SizeFilter. A filter returns null to let an item
 * through and a non-null result to refuse it. Items are built directly with only the fields the
 * filters read.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.filter;

import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SelectionFilterTest {

    private static MaterialItem item(String mimeType, long duration, int width, int height, long size) {
        MaterialItem item = new MaterialItem();
        item.mimeType = mimeType;
        item.duration = duration;
        item.width = width;
        item.height = height;
        item.size = size;
        return item;
    }

    @Test
    public void durationBoundsAreInclusiveAndPicturesPass() {
        // Bounds of 1500 and 60000 ms: the equal values 1500 and 60000 pass, while 1499 and 60001
        // are refused.
        DurationFilter filter = new DurationFilter(1500, 60000);
        assertNull(filter.filter(RuntimeEnvironment.getApplication(), item("video/mp4", 1500, 0, 0, 1)));
        assertNull(filter.filter(RuntimeEnvironment.getApplication(), item("video/mp4", 60000, 0, 0, 1)));
        assertNotNull(filter.filter(RuntimeEnvironment.getApplication(), item("video/mp4", 1499, 0, 0, 1)));
        assertNotNull(filter.filter(RuntimeEnvironment.getApplication(), item("video/mp4", 60001, 0, 0, 1)));
        // A picture with a duration of 0 passes, so the duration bounds only apply to videos.
        assertNull(filter.filter(RuntimeEnvironment.getApplication(), item("image/jpeg", 0, 0, 0, 1)));
    }

    @Test
    public void smallPicturesAndLargeFilesAreRefused() {
        SizeFilter filter = new SizeFilter(320, 320, 1000);
        // A width of 319, one below the 320 bound, is refused even though the height of 400 clears
        // it.
        assertNotNull(filter.filter(RuntimeEnvironment.getApplication(), item("image/png", 0, 319, 400, 10)));
        assertNull(filter.filter(RuntimeEnvironment.getApplication(), item("image/png", 0, 320, 320, 1000)));
        // A 100x100 video passes, so the size bounds only apply to pictures; videos are held to
        // the byte limit alone, and 1001 goes over 1000.
        assertNull(filter.filter(RuntimeEnvironment.getApplication(), item("video/mp4", 5000, 100, 100, 10)));
        assertNotNull(filter.filter(RuntimeEnvironment.getApplication(), item("video/mp4", 5000, 1920, 1080, 1001)));
    }
}
