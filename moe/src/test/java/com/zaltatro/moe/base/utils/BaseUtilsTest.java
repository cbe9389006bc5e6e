/*
 * Checks a handful of static helpers with worked values: dp to px at xhdpi, the ten-thousand count
 * format, width-weighted text length and truncation, phone number and nickname checks, time
 * formatting, MD5 hashing and recursive folder deletion.
 */
package com.zaltatro.moe.base.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpConvertsAtTheScreenDensityRoundedToTheNearestPixel() {
        // xhdpi is density 2, so 20 dp gives 40 px and 9.5 dp gives exactly 19 px.
        assertEquals(40, DensityUtils.dp2px(RuntimeEnvironment.getApplication(), 20f));
        assertEquals(19, DensityUtils.dp2px(RuntimeEnvironment.getApplication(), 9.5f));
    }

    @Test
    public void countsFromTenThousandShowInTenThousandsCutNotRounded() {
        assertEquals("9999", NumberFormatUtils.formatCount(9999));
        assertEquals("1w", NumberFormatUtils.formatCount(10000));
        // 12999 / 10000 = 1.2999, which is cut to 1.2 where rounding would give 1.3. With two
        // decimals, 123456 gives 12.3456, cut to 12.34.
        assertEquals("1.2w", NumberFormatUtils.formatCount(12999));
        assertEquals("12.34w", NumberFormatUtils.formatCount(123456, 2));
    }

    @Test
    public void textLimitsCountWideCharactersTwice() {
        // a, b and c count 1 each and 萌 counts 2, so the length is 1 + 1 + 2 + 1 = 5. A limit of 3
        // keeps ab at 2, since adding 萌 would reach 4.
        assertEquals(5, PhoneUtils.getTextLength("ab萌c"));
        assertEquals("ab", PhoneUtils.truncateText("ab萌c", 3).toString());
        // An 11-digit number starting with 1 passes; a 10-digit one starting with 2 does not.
        assertTrue(PhoneUtils.isMobileNumber("13800138000"));
        assertFalse(PhoneUtils.isMobileNumber("2380013800"));
        // Markup tags are removed from the nickname, leaving its text.
        assertEquals("tag", PhoneUtils.normalizeNickname("<em>tag</em>"));
    }

    @Test
    public void durationsShowHoursOnlyWhenThereAreAny() {
        // 205000 ms is 205 s, or 3 min 25 s, shown as 03:25. 3723000 ms is 1 h 2 min 3 s, shown
        // with the hour as 1:02:03.
        assertEquals("03:25", DateUtils.formatTime(205_000));
        assertEquals("1:02:03", DateUtils.formatTime(3_723_000));
    }

    @Test
    public void hashesAreMd5HexAndFoldersAreDeletedWithTheirContents() throws Exception {
        // This is the standard MD5 of abc in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.hash("abc"));
        File dir = tmp.newFolder("cache");
        assertTrue(new File(dir, "sub").mkdir());
        assertTrue(new File(dir, "sub/f.txt").createNewFile());
        // The folder holds a nested folder with a file, so the delete must empty it before
        // removing the top.
        ScreenUtils.deleteRecursively(dir);
        assertFalse(dir.exists());
    }
}
