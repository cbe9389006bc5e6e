/*
 * Wraps a seven-item ArrayAdapter in GridWrapperAdapter with three columns. It checks the number
 * of rows, the cells in a full and a short row, and the listener's report of row and item position
 * for a tapped cell.
 */
package com.zaltatro.shortvideo.common.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GridWrapperAdapterTest {

    /** Seven items in three columns: three rows, the last holding one item, and a click tells the row and the item. */
    @Test
    public void laysItemsOutInRowsAndTellsClicks() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayAdapter<String> items = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c", "d", "e", "f", "g"));
        GridWrapperAdapter<ArrayAdapter<String>> grid = new GridWrapperAdapter<>(context, items);
        // columnCount is set as a field before any getCount or getView call reads it.
        grid.columnCount = 3;
        List<String> clicks = new ArrayList<>();
        grid.setOnGridItemClickListener((pos, realPos) -> clicks.add(pos + "/" + realPos));
        FrameLayout parent = new FrameLayout(context);

        // 7 items in 3 columns round up to 3 rows: rows 0 and 1 are full, and row 2 holds only
        // "g".
        assertEquals(3, grid.getCount());
        ViewGroup middle = (ViewGroup) grid.getView(1, null, parent);
        assertEquals(3, middle.getChildCount());
        // The full middle row is passed back as the convert view; the row returned for index 2
        // must still hold just one cell.
        ViewGroup last = (ViewGroup) grid.getView(2, middle, parent);
        assertEquals(1, last.getChildCount());

        // the row on a screen, as a list shows it
        android.app.Activity screen = org.robolectric.Robolectric.setupActivity(android.app.Activity.class);
        screen.setContentView(last);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The first cell of row 2 is item 2 × 3 + 0 = 6, reported as "2/6".
        tap(last.getChildAt(0));
        assertEquals(Arrays.asList("2/6"), clicks);
    }
}
