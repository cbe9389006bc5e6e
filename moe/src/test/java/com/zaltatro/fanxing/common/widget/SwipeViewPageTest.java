/*
 * Feeds synthetic touch events to a CustomViewPager through its SwipeViewPage type. It checks
 * swipeAllowed against a listener that allows only one direction, and then with the paging switch
 * turned off.
 */
package com.zaltatro.fanxing.common.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.zaltatro.fanxing.core.widget.CustomViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guarded pager: a drag towards a page the listener refuses is not followed, nor any drag with paging off. */
@RunWith(RobolectricTestRunner.class)
public class SwipeViewPageTest {

    /**
     * Every event shares time 0 and y=10; only the action and x change.
     */
    private static MotionEvent event(int action, float x) {
        return MotionEvent.obtain(0, 0, action, x, 10, 0);
    }

    @Test
    public void dragsFollowTheListenerAndThePagingSwitch() {
        CustomViewPager pager = new CustomViewPager(RuntimeEnvironment.getApplication());
        pager.setSwipeListener(new SwipeViewPage.SwipeListener() {
            @Override
            public boolean canLeftSwipe() {
                return true;
            }

            @Override
            public boolean canRightSwipe() {
                return false;
            }
        });
        // The assignment shows that CustomViewPager is a SwipeViewPage, and swipeAllowed is called
        // through that type.
        SwipeViewPage guarded = pager;
        // The down at x=200 is the starting point. A move to 260 (finger going right) passes,
        // while a move to 140 (finger going left) is refused, matching a listener that returns
        // true only from canLeftSwipe.
        assertTrue(guarded.swipeAllowed(event(MotionEvent.ACTION_DOWN, 200)));
        assertTrue(guarded.swipeAllowed(event(MotionEvent.ACTION_MOVE, 260)));
        assertFalse(guarded.swipeAllowed(event(MotionEvent.ACTION_MOVE, 140)));

        // With paging off, even the move to 260 that passed above is refused.
        pager.setPagingEnabled(false);
        assertFalse(guarded.swipeAllowed(event(MotionEvent.ACTION_MOVE, 260)));
    }
}
