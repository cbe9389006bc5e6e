/*
 * Registers two event recorders under two marker interfaces and sends events through
 * PresenterManager.broadcast. A presenter that sends an event does not receive it back, while a
 * null sender reaches every registered presenter. Registering the same key again replaces the
 * earlier presenter, and get looks presenters up by key.
 */
package com.zaltatro.svmontage.material.presenter;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PresenterManagerTest {

    /**
     * The empty interfaces serve only as registration keys. Both presenters are Recorders, so only
     * the key tells them apart.
     */
    interface ListKey extends EventPresenter {
    }

    interface SearchKey extends EventPresenter {
    }

    /**
     * Records every event id it receives, ignores restored state, and always reports itself as not
     * destroyed.
     */
    static class Recorder implements EventPresenter {
        final List<Integer> events = new ArrayList<>();

        @Override
        public void onEvent(int event, Bundle args) {
            events.add(event);
        }

        @Override
        public void onRestoreState(Bundle args) {
        }

        @Override
        public boolean isDestroyed() {
            return false;
        }
    }

    @Test
    public void broadcastSkipsTheSenderAndANullSenderReachesAll() {
        PresenterManager manager = new PresenterManager();
        Recorder list = new Recorder();
        Recorder search = new Recorder();
        manager.register(ListKey.class, list);
        manager.register(SearchKey.class, search);

        // A catalog chosen in the list (event 1) reaches the search side only.
        manager.broadcast(list, 1, null);
        // The sender itself received nothing.
        assertTrue(list.events.isEmpty());
        assertEquals(1, search.events.size());

        // Leaving search (event 2) is sent with no sender and reaches both.
        manager.broadcast(null, 2, null);
        // The list got only event 2, at index 0, while the search side holds 1 and then 2.
        assertEquals(Integer.valueOf(2), list.events.get(0));
        assertEquals(Integer.valueOf(2), search.events.get(1));

        // A key registered again is replaced, and lookups go by key.
        Recorder other = new Recorder();
        manager.register(ListKey.class, other);
        assertSame(other, manager.get(ListKey.class));
    }
}
