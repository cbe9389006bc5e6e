/*
 * Both TaskRunner entry points are checked. runAsync must hand a non-null result to onResult and a
 * null one to onEmpty on the main looper. runAsyncIfHost must skip the work entirely when its host
 * check returns false. One shared callback appends to a list. waitFor polls that list by sleeping
 * and draining the paused main looper, because results are only delivered when that looper runs.
 */
package com.zaltatro.fanxing.shortvideo.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {

    private final List<String> delivered = new ArrayList<>();

    /**
     * onEmpty records the marker "empty", so the order of both kinds of delivery can be checked as
     * one string.
     */
    private final ResultCallback<String> callback = new ResultCallback<String>() {
        @Override
        public void onResult(String s) {
            delivered.add(s);
        }

        @Override
        public void onEmpty() {
            delivered.add("empty");
        }
    };

    /**
     * This runs at most 200 rounds of 10 ms, about 2 s, and returns as soon as count deliveries
     * have arrived. It does not fail by itself, so a shortfall shows up in the assert that
     * follows.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 200 && delivered.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void resultsAndEmptyResultsReachTheMainThreadCallback() throws Exception {
        TaskRunner.runAsync(() -> "frames", callback);
        // Waiting between the two calls keeps the delivery order fixed as "frames" and then
        // "empty".
        waitFor(1);
        TaskRunner.runAsync(() -> null, callback);
        waitFor(2);
        assertEquals("[frames, empty]", delivered.toString());
    }

    @Test
    public void aHostThatIsGoneGetsNoWorkDone() throws Exception {
        AtomicBoolean ran = new AtomicBoolean();
        TaskRunner.runAsyncIfHost(() -> false, () -> {
            ran.set(true);
            return "x";
        }, callback);
        TaskRunner.runAsyncIfHost(() -> true, () -> "alive", callback);
        // waitFor returns once "alive" arrives. The exact list "[alive]" and ran being false
        // together show that the first call posted nothing and never ran its supplier.
        waitFor(1);
        assertEquals("[alive]", delivered.toString());
        assertFalse(ran.get());
    }
}
