/*
 * Checks how MaterialKind turns its flat list of items into the rows of the expanded list, with a
 * date label ahead of each day's items, and how it splits the same items by day and by type. Each
 * item gets a local-time timestamp from Calendar, so two items on the same day share one label.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MaterialKindTest {

    private static MaterialItem item(String mime, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // Only the day and the hour vary between items; set leaves the current milliseconds in
        // place, which never moves an item to another day.
        c.set(2020, Calendar.MAY, day, hour, 30, 0);
        MaterialItem item = new MaterialItem();
        item.mimeType = mime;
        item.date = c.getTimeInMillis();
        return item;
    }

    /** A place's items, newest first, as the expanded list shows them: a label per day, then that day's items. */
    @Test
    public void itemsAreGroupedUnderALabelPerDay() {
        MaterialKind kind = new MaterialKind();
        MaterialItem lateVideo = item("video/mp4", 3, 22);
        MaterialItem earlyPhoto = item("image/jpeg", 3, 1);
        MaterialItem olderPhoto = item("image/png", 1, 12);
        // The items are added newest first, which is the order the list is expected to keep.
        kind.mMaterialItems.add(lateVideo);
        kind.mMaterialItems.add(earlyPhoto);
        kind.mMaterialItems.add(olderPhoto);

        List<MaterialSubKind> rows = kind.getSubClassifyData();

        // Five rows: a label and two items for day 3, then a label and one item for day 1.
        assertEquals(5, rows.size());
        assertTrue(rows.get(0).isDateLabel);
        assertSame(lateVideo, rows.get(1).materialItem);
        assertSame(earlyPhoto, rows.get(2).materialItem);
        assertTrue(rows.get(3).isDateLabel);
        assertSame(olderPhoto, rows.get(4).materialItem);
        // The first label's dateTime is the key into the by-day map, and day 3 holds two items.
        assertEquals(2, kind.getMaterialDataInMap().get(rows.get(0).dateTime).size());
        assertEquals(1, kind.getVideoList().size());
        // One video and two pictures, the jpeg and the png.
        assertEquals(2, kind.getImageList().size());
    }
}
