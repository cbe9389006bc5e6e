/*
 * Walks the guidance overlay through its four hints: each tap hides the hint shown, and the tap on
 * the last one finishes the activity.
 */
package com.evlevia.moyu.view.activity.guidance;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evlevia.moyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static host.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuidanceActivityTest {

    @Test
    public void eachTapShowsTheNextHintAndTheLastClosesTheOverlay() {
        Activity activity = Robolectric.setupActivity(GuidanceActivity.class);
        View first = activity.findViewById(R.id.iv1);
        ViewGroup hints = (ViewGroup) first.getParent();
        // The hints share one parent in reverse: child 0 is the fourth, 1 the third, 2 the second.
        View fourth = hints.getChildAt(0);
        View third = hints.getChildAt(1);
        View second = hints.getChildAt(2);
        assertEquals(View.VISIBLE, first.getVisibility());

        tap(first);
        // Idling the main looper runs the work the tap posted before the next check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, first.getVisibility());
        tap(second);
        ShadowLooper.idleMainLooper();
        tap(third);
        ShadowLooper.idleMainLooper();
        // Three taps leave the activity open.
        assertFalse(activity.isFinishing());
        tap(fourth);
        assertTrue(activity.isFinishing());
    }
}
