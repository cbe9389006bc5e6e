/*
 * Builds row entities from a three-row lyric, both for the whole song and for a time window. Each
 * row's words are joined, and its times are shifted by the offset passed in. Only rows that
 * overlap the window are kept, and a null lyric gives an empty list.
 */
package com.zaltatro.shortvideoapp.widget.lyric;

import com.zaltatro.framework.lyric.LyricData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SvLyricItemEntityTest {

    private static LyricData lyric() {
        String[][] words = {{"a", "b"}, {"c"}, {"d", "e"}};
        long[] begin = {0, 1000, 4000};
        // Before shifting, the rows span 0–1000, 1000–3000 and 4000–4500 ms.
        long[] delay = {1000, 2000, 500};
        return new LyricData(words, null, null, begin, delay, null, null);
    }

    @Test
    public void rowsAreShiftedAndOnlyThoseOverlappingTheWindowKept() {
        List<SvLyricItemEntity> all = SvLyricItemEntity.build(lyric(), 500);
        assertEquals(3, all.size());
        assertEquals("ab", all.get(0).mRowLyric);
        // With an offset of 500, row 1 starts at 1000 + 500 = 1500 and ends at 1500 + 2000 = 3500.
        assertEquals(1500, all.get(1).mRowStartMs);
        assertEquals(3500, all.get(1).mRowEndMs);

        // For the window 3400–5000, row 0 (500–1500) falls outside, row 1 (1500–3500) overlaps by
        // 100 ms, and row 2 (4500–5000) lies inside.
        List<SvLyricItemEntity> window = SvLyricItemEntity.build(lyric(), 500, 3400, 5000);
        assertEquals(2, window.size());
        assertEquals("c", window.get(0).mRowLyric);
        assertEquals("de", window.get(1).mRowLyric);
        // A null lyric gives an empty list, not null.
        assertEquals(0, SvLyricItemEntity.build(null, 0, 0, 10).size());
    }
}
