/*
 * Sends three loadAsync calls, all sharing one IResult, and checks which callbacks arrive, in what
 * order and on which thread. One call has a host that is no longer alive, one returns a value, and
 * one throws. runUntil pumps the main looper until two events have been recorded.
 */
package com.zaltatro.shortvideo.media.utils.asyn;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskTest {

    /**
     * Polls for at most 5 s. The sleep gives the worker threads time, and idle runs whatever
     * callbacks they have posted to the main looper.
     */
    private static void runUntil(List<String> events, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (events.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A result reaches the main thread; a task that throws fails; a gone host hears nothing. */
    @Test
    public void resultsFailuresAndGoneHosts() throws Exception {
        final List<String> events = new ArrayList<>();
        IResult<String> result = new IResult<String>() {
            @Override
            public void onSuccess(String value) {
                // The thread suffix shows where onSuccess ran: a result delivered off the main
                // thread would read "@worker".
                events.add(value + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@worker"));
            }

            @Override
            public void onFail() {
                events.add("fail");
            }
        };
        // A host whose isAlive returns false must get neither onSuccess nor onFail, so "dropped"
        // never appears.
        AsyncTask.loadAsync(new ITaskHost() {
            @Override
            public boolean isAlive() {
                return false;
            }
        }, () -> "dropped", result);
        AsyncTask.loadAsync(() -> "done", result);
        AsyncTask.loadAsync(() -> {
            throw new IllegalStateException();
        }, result);
        runUntil(events, 2);
        assertEquals(2, events.size());
        assertEquals("done@main", events.get(0));
        // The order is fixed: the successful task's result must come before the throwing task's
        // failure.
        assertEquals("fail", events.get(1));
    }
}
