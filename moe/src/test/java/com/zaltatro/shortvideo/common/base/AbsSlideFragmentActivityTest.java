/*
 * Swipes a minimal AbsSlideFragmentActivity subclass to the right across its SlidingMenu with
 * hand-made touch events. A swipe of 60 percent of the 1000 px width must finish the screen, and
 * one of 20 percent must leave it open. Each call to swipe builds a new screen and lays out the
 * menu. It then sends a down, two moves and an up, and advances the looper 500 ms so the slide can
 * finish or settle back.
 */
package com.zaltatro.shortvideo.common.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.zaltatro.shortvideo.widget.slidingmenu.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Swipe-to-close: a screen on AbsSlideFragmentActivity finishes when its content is swiped far enough. */
@RunWith(RobolectricTestRunner.class)
public class AbsSlideFragmentActivityTest {

    public static class Screen extends AbsSlideFragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }

        @Override
        protected DelegateManager createDelegateManager() {
            return null;
        }
    }

    private static Screen swipe(float fraction) {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        SlidingMenu menu = screen.getSlidingMenu();
        // A 1000 px wide layout makes fraction map straight to pixels.
        menu.layout(0, 0, 1000, 1600);
        long t = SystemClock.uptimeMillis();
        // The gesture starts at x=10, moves to 60, then to 10 + 1000 × fraction (610 for 0.6, 210
        // for 0.2), where the finger lifts; y moves only 5 px, so the drag is horizontal.
        float[] xs = {10, 60, 10 + 1000 * fraction};
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], 500, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, xs[1], 505, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, xs[2], 505, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, xs[2], 505, 0));
        // 500 ms of looper time lets the slide run to its end before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return screen;
    }

    @Test
    public void aLongSwipeFinishesTheScreenAndAShortOneSlidesBack() {
        assertTrue(swipe(0.6f).isFinishing());
        Screen stays = swipe(0.2f);
        assertFalse(stays.isFinishing());
    }
}
