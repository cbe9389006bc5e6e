/*
 * Registers an anonymous Observer2 on the process-wide SharedObservable and publishes one string.
 * The observer must receive that exact object, and only once. Nothing in the test removes the
 * observer afterwards.
 */
package com.zaltatro.moe.observer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A published notice reaches a subscriber. */
public class SharedObservableTest {

    @Test
    public void publishReachesSubscribers() {
        final List<Object> got = new ArrayList<>();
        Observer2 observer = new Observer2() {
            @Override
            public void update(Observable2 observable, Object data) {
                got.add(data);
            }
        };
        SharedObservable.getInstance().addObserver(observer);
        // publish reaches the observer before returning, so the asserts need no wait.
        SharedObservable.getInstance().publish("login");
        assertEquals(1, got.size());
        assertEquals("login", got.get(0));
    }
}
