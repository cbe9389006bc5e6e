/*
 * Checks DisplayUtils' pixel conversions at xhdpi density under Robolectric. It also checks its
 * two list helpers, which keep only the items of the second list that the first lacks.
 */
package com.zaltatro.shortvideo.common.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * At xhdpi both density and scaled density are 2.0 at the default font scale. So 10.5 dp gives 21
 * px, 1.3 dp gives 2.6 and rounds to 3, 15 px gives 7.5 and rounds to 8, and 12 sp gives 24 px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class DisplayUtilsTest {

    @Test
    public void conversionsRoundToTheNearestPixelAtTheScreensDensity() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(21, DisplayUtils.dip2px(context, 10.5f));
        assertEquals(3, DisplayUtils.dpToPx(context, 1.3f));
        assertEquals(8, DisplayUtils.pxToDp(context, 15f));
        assertEquals(24, DisplayUtils.spToPx(context, 12f));
    }

    @Test
    public void mergingKeepsOnlyTheNewItemsInTheirOrder() {
        // "b" is already in the first list, so it is dropped, while "c" and "d" keep the order
        // they had in the second list.
        assertEquals(Arrays.asList("c", "d"), DisplayUtils.mergeList(Arrays.asList("a", "b"), Arrays.asList("b", "c", "d")));
        // "a" is dropped, and the "c" that appears twice comes back once.
        assertEquals(Arrays.asList("c"), DisplayUtils.removeDuplicates(Arrays.asList("a"), Arrays.asList("c", "a", "c")));
    }
}
