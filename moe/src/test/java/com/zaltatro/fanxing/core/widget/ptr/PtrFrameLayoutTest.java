/*
 * Drives PtrClassicFrameLayout with synthetic touch streams and checks when a pull starts a
 * refresh: a pull far past the header height refreshes once, holds the header open and returns to
 * the start after refreshComplete, while a short pull or one the handler refuses leaves the frame
 * where it was. Each pull idles the main looper for a second so scroll-backs finish before the
 * assertions.
 */
package com.zaltatro.fanxing.core.widget.ptr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PtrFrameLayoutTest {

    /**
     * Handler callbacks in order: "refresh" for onRefreshBegin and "finished" for
     * onRefreshFinished.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Read by the handler on every check, so a test can refuse a pull without rebuilding the
     * frame.
     */
    private boolean atTop = true;

    private PtrClassicFrameLayout frame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtrClassicFrameLayout frame = new PtrClassicFrameLayout(activity);
        frame.addView(new View(activity), 0);
        frame.setPtrHandler(new AbstractPtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout f, View content, View header) {
                return atTop && super.checkCanDoRefresh(f, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                calls.add("refresh");
            }

            @Override
            public void onRefreshFinished() {
                calls.add("finished");
            }
        });
        // A fixed 720 × 1280 layout gives the header a measured height, which both tests use as
        // their unit of distance.
        frame.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 720, 1280);
        return frame;
    }

    /**
     * One finger from y 100 down by distance in ten equal steps and then up; for a 100 px header
     * and distance 340 each move adds 34 px.
     */
    private void pull(PtrFrameLayout frame, float distance) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 100 + distance * i / 10, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void aPullPastTheLineRefreshesAndCompletingItResets() {
        PtrClassicFrameLayout frame = frame();
        int header = frame.getPtrIndicator().getHeaderHeight();
        assertTrue(header > 0);
        pull(frame, header * 1.7f * 2);
        assertEquals("[refresh]", calls.toString());
        assertTrue(frame.isRefreshing());
        // While refreshing, the header stays open at exactly its own height.
        assertEquals(header, frame.getPtrIndicator().getCurrentPosY());
        frame.refreshComplete();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("[refresh, finished]", calls.toString());
        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, frame.getStatus());
        assertEquals(0, frame.getPtrIndicator().getCurrentPosY());
    }

    @Test
    public void aShortPullOrOneTheHandlerRefusesDoesNotRefresh() {
        PtrClassicFrameLayout frame = frame();
        int header = frame.getPtrIndicator().getHeaderHeight();
        pull(frame, header * 1.7f * 0.5f);
        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, frame.getStatus());
        atTop = false;
        // Same long pull with atTop false: checkCanDoRefresh refuses, so the position stays 0 and
        // no callback is added.
        pull(frame, header * 1.7f * 2);
        assertEquals(0, frame.getPtrIndicator().getCurrentPosY());
        assertEquals("[]", calls.toString());
    }
}
