/*
 * Checks how a four-word lyric cell wraps: rowsAt returns its row count for a given width and a
 * given set of word begin times.
 */
package com.zaltatro.framework.lyric3.cell;

import android.graphics.Paint;

import com.zaltatro.framework.lyric.loader.language.Language;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CellViewTest {

    private static int rowsAt(float width, long[] wordBegin) {
        Paint paint = new Paint();
        paint.setTextSize(40);
        CellView cell = new CellView(new String[]{"aa", "bb", "cc", "dd"}, null, null, 4000, 1000, 5000,
                wordBegin, new long[]{1000, 1000, 1000, 1000}, paint, Language.Origin);
        cell.isSplited = true;
        cell.setData(0, 0, 0, width, width, width);
        return cell.getTotalRowNum();
    }

    @Test
    public void aLineWiderThanTheCellWrapsAndWordsWithoutTimesAreDropped() {
        float twoWords = new Paint() {{ setTextSize(40); }}.measureText("aabb");
        assertEquals(1, rowsAt(10_000, new long[]{0, 1000, 2000, 3000}));
        // At 1.25 times the width of "aabb" a row holds two words, and at 1.75 times it holds
        // three, but neither holds all four (about twice that width), so both give two rows.
        assertEquals(2, rowsAt(twoWords * 1.25f, new long[]{0, 1000, 2000, 3000}));
        assertEquals(2, rowsAt(twoWords * 1.75f, new long[]{0, 1000, 2000, 3000}));
        // With only three begin times, only three words count. They take about 1.5 times the
        // width, so they fit on one row.
        assertEquals(1, rowsAt(twoWords * 1.75f, new long[]{0, 1000, 2000}));
    }
}
