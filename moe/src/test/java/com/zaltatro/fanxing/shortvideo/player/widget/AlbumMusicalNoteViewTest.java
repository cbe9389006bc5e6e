/*
 * Runs the note view through three start, stop and recycle cycles on a paused frame clock, then
 * checks that the view holds no children at the end.
 */
package com.zaltatro.fanxing.shortvideo.player.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlbumMusicalNoteViewTest {

    @Test
    public void recycledNotesLeaveTheViewSoRestartsDoNotPileThemUp() {
        AlbumMusicalNoteView view = new AlbumMusicalNoteView(RuntimeEnvironment.getApplication());
        // frames come every 16 ms of the test's clock, as on a device, so the 3 s notes end
        ShadowChoreographer.setPaused(true);
        try {
            // Three rounds: notes from any round that stayed attached after recycle would add up
            // across restarts and make the final count non-zero.
            for (int i = 0; i < 3; i++) {
                view.start();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
                view.stop();
                // Four seconds after stop is longer than the 3 s a note lasts, so every note has
                // ended before recycle runs.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
                view.recycle();
            }
        } finally {
            // Unpausing in finally means a failed cycle still does not leave the paused
            // choreographer for later tests.
            ShadowChoreographer.setPaused(false);
        }
        assertEquals(0, view.getChildCount());
    }
}
