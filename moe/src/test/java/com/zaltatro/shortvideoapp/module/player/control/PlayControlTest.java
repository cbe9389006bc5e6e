/*
 * Checks that the shared PlayControl instance asks every registered member except the caller to
 * stop, once each, even when a member was registered twice. Each Player writes its name to one
 * log, so the log's order is the order of the calls. Because the instance is process-wide, the
 * finally block unregisters all three members so other tests see none of them.
 */
package com.zaltatro.shortvideoapp.module.player.control;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlayControlTest {

    static class Player implements PlayControlMember {
        final List<String> log;
        final String name;

        Player(List<String> log, String name) {
            this.log = log;
            this.name = name;
        }

        @Override
        public void askStop(PlayControl c) {
            log.add(name);
        }
    }

    @Test
    public void startingOnePlayerStopsTheOthersOnceEach() {
        List<String> stopped = new ArrayList<>();
        Player a = new Player(stopped, "a");
        Player b = new Player(stopped, "b");
        Player c = new Player(stopped, "c");
        PlayControl control = PlayControl.getInstance();
        control.registerMember(a);
        control.registerMember(b);
        // b is registered twice; the second round below shows it is still asked only once.
        control.registerMember(b);
        control.registerMember(c);
        try {
            // The expected log keeps registration order and leaves out b, the caller.
            control.askOthersStop(b);
            assertEquals("[a, c]", stopped.toString());

            control.unregisterMember(c);
            stopped.clear();
            // c is gone and b was registered twice, yet only a single "b" is expected.
            control.askOthersStop(a);
            assertEquals("[b]", stopped.toString());
        } finally {
            control.unregisterMember(a);
            control.unregisterMember(b);
            control.unregisterMember(c);
        }
    }
}
