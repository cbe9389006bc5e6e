/*
 * Checks that restoreHashTags drops a '#' that the new text added and notes an entry in the given
 * list, and that truncateToCount trims an insertion to the allowed count.
 */
package com.zaltatro.moe.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TextDiffUtilsTest {

    @Test
    public void typedHashesAreTakenOutAndTooLongInsertsAreCut() {
        List<Integer> removed = new ArrayList<>();
        assertEquals("abc", TextDiffUtils.restoreHashTags("abc", "ab#c", removed));
        assertEquals(asList(1), removed);
        // a span with '#' deleted from the middle stays deleted
        assertEquals("abd", TextDiffUtils.restoreHashTags("ab#c#d", "abd", removed));

        List<Integer> cut = new ArrayList<>();
        // From "ab" to "abcdef" with a count of 2, only "cd" of the inserted "cdef" is kept, and 2
        // goes into cut.
        assertEquals("abcd", TextDiffUtils.truncateToCount("ab", "abcdef", 2, cut));
        assertEquals(asList(2), cut);
    }
}
