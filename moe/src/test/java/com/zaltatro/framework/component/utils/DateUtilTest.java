/*
 * Checks the date helpers at the edges where their output changes form, using a fixed now.
 */
package com.zaltatro.framework.component.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void distanceStepsFromMinutesToHoursToDaysToTheDate() {
        Context context = RuntimeEnvironment.getApplication();
        long now = 1_600_000_000_000L;
        // 59 s gives 刚刚 and 60 s gives the first minute. 86,399,000 ms is one second short of a
        // day, so it still counts in hours; at 7 days the output switches to a four-two-two digit
        // date.
        assertEquals("刚刚", DateUtil.twoDateDistance(context, now - 59_000, now));
        assertEquals("1分钟前", DateUtil.twoDateDistance(context, now - 60_000, now));
        assertEquals("23小时前", DateUtil.twoDateDistance(context, now - 86_399_000, now));
        assertEquals("6天前", DateUtil.twoDateDistance(context, now - 6 * 86_400_000L, now));
        assertTrue(DateUtil.twoDateDistance(context, now - 7 * 86_400_000L, now).matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void secondsFormatsSwitchToHoursAndRoundMilliseconds() {
        // Milliseconds round half up, so 1500 gives 2 and 1499 gives 1; 3605 s passes an hour and
        // gains an hours field.
        assertEquals(2, DateUtil.convertMilliToSeconds(1_500));
        assertEquals(1, DateUtil.convertMilliToSeconds(1_499));
        assertEquals("01:05", DateUtil.convertSecondsToTime(65));
        assertEquals("1:00:05", DateUtil.convertSecondsToTime(3605));
        assertEquals("1分5秒", DateUtil.convertSecondsToTime2(65));
    }
}
