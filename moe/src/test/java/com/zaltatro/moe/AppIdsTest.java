/*
 * Checks, through the app's resources, that the hand-kept id aliases and styleable index arrays
 * point at the resources their names and indices imply.
 */
package com.zaltatro.moe;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppIdsTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyViewIdAliasNamesTheIdOfItsOwnName() throws Exception {
        // Every public field of both alias classes is read with getInt(null), so each must be a
        // static int naming an id resource whose entry name equals the field's name.
        for (Class<?> aliases : new Class<?>[]{AppIds.ViewIds.class, ViewIds.class}) {
            for (Field f : aliases.getFields()) {
                assertEquals(f.getName(), res.getResourceEntryName(f.getInt(null)));
                assertEquals("id", res.getResourceTypeName(f.getInt(null)));
            }
        }
    }

    /** The views read these arrays by index, so each index must hold the attribute the code means. */
    @Test
    public void styleablesHoldTheAttributesAtTheIndicesTheViewsRead() {
        // Each array entry is an attribute resource id, so its entry name shows which attribute
        // sits at that index.
        assertEquals("countdown_circleRadius", res.getResourceEntryName(AppIds.Styleable.CountDownProgress[0]));
        assertEquals("countdown_textSize", res.getResourceEntryName(AppIds.Styleable.CountDownProgress[11]));
        assertEquals("pk_progress", res.getResourceEntryName(AppIds.Styleable.PKProgressView[3]));
        assertEquals("pk_minWidth", res.getResourceEntryName(AppIds.Styleable.PKProgressView[6]));
        assertEquals("video_aspectHeight", res.getResourceEntryName(AppIds.Styleable.VideoDetailPlayerLayout[0]));
        assertEquals("video_aspectWidth", res.getResourceEntryName(AppIds.Styleable.VideoDetailPlayerLayout[1]));
    }
}
