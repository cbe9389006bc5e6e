/*
 * Drives a scrolling lyric view through the lyric manager, drawing on a 480 by 400 canvas. The
 * lyric has twenty one-second rows, each with two half-second words. The tests check which row and
 * word the view highlights, where it scrolls, and how taps and drags act on it. Helpers sync the
 * manager to a time, advance the main looper and redraw, so each check sees the view after its
 * scroll has had time to move.
 */
package com.zaltatro.framework.lyric4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The scrolling cell lyric view, driven by the lyric manager as a player drives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultipleLineLyricViewTest {
    private static final int ROWS = 20;

    private MultipleLineLyricView view;
    private LyricManager manager;
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888));

    @Before
    public void setUp() {
        String[][] words = new String[ROWS][];
        long[] rowBegin = new long[ROWS];
        long[] rowDelay = new long[ROWS];
        long[][] wordBegin = new long[ROWS][];
        long[][] wordDelay = new long[ROWS][];
        for (int i = 0; i < ROWS; i++) {
            words[i] = new String[]{"line ", "" + i};
            // Row i starts at i seconds, and its words start 0 and 500 ms into it, so a time of
            // 7250 falls 250 ms into row 7's first word.
            rowBegin[i] = i * 1000L;
            rowDelay[i] = 1000L;
            wordBegin[i] = new long[]{0, 500};
            wordDelay[i] = new long[]{500, 500};
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new MultipleLineLyricView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(480, 400));
        // Running the queued main-looper work lets the view lay out at 480 by 400 before the
        // manager takes it.
        shadowOf(Looper.getMainLooper()).idle();
        manager = LyricManager.newInstance();
        manager.addLyricView(view);
        manager.setLyricData(new LyricData(words, null, null, rowBegin, rowDelay, wordBegin, wordDelay));
        view.draw(canvas);
    }

    private void playTo(long time) {
        // Sync, then refresh, then 600 ms of looper time and a redraw, so the scroll toward the
        // new row can move.
        manager.syncLyric(time);
        manager.refreshAll();
        settle(600);
    }

    private void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        view.computeScroll();
        view.draw(canvas);
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 240, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void theSungRowScrollsToTheMiddleWhereATapPicksIt() {
        List<Integer> clicked = new ArrayList<>();
        view.setCellClickEnable(true);
        view.setOnItemClickListener((cell, position) -> clicked.add(position));

        playTo(7250);
        assertEquals(7, view.getAttachInfo().getCurrentHighLightLine());
        assertEquals(0, view.getAttachInfo().getCurrentHighLightWord());
        // 250 of the word's 500 ms have passed, hence 50 percent.
        assertEquals(50, view.getAttachInfo().getCurrentHighLightPercentage());
        assertTrue(view.getScrollY() > 0);

        // A y of 200 is half the view's 400 px height, where the sung row should sit after
        // scrolling.
        touch(MotionEvent.ACTION_DOWN, 200);
        touch(MotionEvent.ACTION_UP, 200);
        settle(200);
        assertEquals(List.of(7), clicked);
    }

    @Test
    public void aDragHoldsTheViewOnTheDraggedRowsUntilItScrollsBackThreeSecondsLater() {
        playTo(2000);
        int sungScroll = view.getScrollY();
        List<String> slide = new ArrayList<>();
        view.setOnLyricSlideListener(new MultipleLineLyricView.OnLyricSlideListener() {
            @Override
            public void onSlidingStart() {
                slide.add("start");
            }

            @Override
            public void onSlidingMove(long time) {
                slide.add("move " + time);
            }

            @Override
            public void onSlideTimeOut() {
                slide.add("timeout");
            }
        });

        // A slow drag up, held still before lifting, so it does not fling.
        touch(MotionEvent.ACTION_DOWN, 390);
        touch(MotionEvent.ACTION_MOVE, 200);
        // The 400 ms pauses and the repeated final position keep the finger's speed near zero when
        // it lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        touch(MotionEvent.ACTION_MOVE, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        touch(MotionEvent.ACTION_MOVE, 10);
        touch(MotionEvent.ACTION_UP, 10);
        int dragged = view.getScrollY();
        assertTrue(dragged > sungScroll);
        assertEquals("start", slide.get(0));
        // Every move reported during the drag maps to a real time, never -1.
        assertTrue(slide.get(slide.size() - 1).startsWith("move ") && !slide.contains("move -1"));

        // The song moves on while the user looks: the view stays until the scroll-back.
        playTo(3000);
        // The drag holds the view, so syncing to 3000 leaves the scroll where the finger left it.
        assertEquals(dragged, view.getScrollY());
        // The 3000 ms lets the hold run out and fire the timeout, and the extra 600 ms lets the
        // scroll back begin.
        settle(3000);
        settle(600);
        assertEquals("timeout", slide.get(slide.size() - 1));
        // The scroll heads for row 3, sung at 3000, which lies below row 2, so it sits above
        // sungScroll yet short of the dragged position.
        assertTrue(view.getScrollY() > sungScroll && view.getScrollY() < dragged);
    }
}
