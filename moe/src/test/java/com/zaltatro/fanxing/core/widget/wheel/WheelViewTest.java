package com.zaltatro.fanxing.core.widget.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Dragging the wheel: each whole item dragged past changes the current item (told to the changing
 * listeners), a drag stops at the last item, and letting go tells the scrolling listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /** A slow drag by dy pixels, then the frames that let any fling come to rest. */
    private void drag(WheelView wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = 50, y = 250;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 40; i++) {
            wheel.onTouchEvent(MotionEvent.obtain(t, t + i * 400, MotionEvent.ACTION_MOVE, x, y + dy * i / 40, 0));
        }
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 41 * 400, MotionEvent.ACTION_UP, x, y + dy, 0));
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            wheel.computeScroll();
        }
    }

    @Test
    public void draggingMovesTheCurrentItemWithinTheList() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setViewAdapter(new WheelAdapter(RuntimeEnvironment.getApplication(), 0, 0) {
            @Override
            public int getItemsCount() {
                return 10;
            }

            @Override
            protected CharSequence getItemText(int index) {
                return "item " + index;
            }
        });
        final List<String> events = new ArrayList<>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                events.add(oldValue + ">" + newValue);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                events.add("start");
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                events.add("end");
            }
        });
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        int itemHeight = wheel.getMeasuredHeight() / 5;

        // Dragging up by two and a bit items shows the items below: item 2 comes to the middle.
        drag(wheel, -(2 * itemHeight + itemHeight / 4f));
        assertEquals(2, wheel.getCurrentItem());
        assertEquals("[start, 0>1, 1>2, end]", events.toString());

        events.clear();
        drag(wheel, -20 * itemHeight);
        assertEquals(9, wheel.getCurrentItem());
        assertEquals("end", events.get(events.size() - 1));
    }
}
