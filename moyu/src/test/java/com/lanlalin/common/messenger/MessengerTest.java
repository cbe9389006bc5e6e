/*
 * Exercises the shared default Messenger: registrations keyed by recipient, by token and
 * optionally by message type, delivery through send and sendNoMsg, and removal by recipient or by
 * recipient and token. Since getDefault is one instance for all tests, tearDown unregisters both
 * recipients so one test's handlers cannot catch another test's messages.
 */
package com.lanlalin.common.messenger;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class MessengerTest {
    private final Object a = new Object(), b = new Object();

    @After
    public void tearDown() {
        Messenger.getDefault().unregister(a);
        Messenger.getDefault().unregister(b);
    }

    @Test
    public void deliversByTokenAndMessageType() {
        List<String> got = new ArrayList<>();
        Messenger.getDefault().register(a, "t.one", String.class, s -> got.add("a:" + s));
        Messenger.getDefault().register(b, "t.one", Integer.class, i -> got.add("b:" + i));
        Messenger.getDefault().register(b, "t.two", String.class, s -> got.add("b2:" + s));
        Messenger.getDefault().register(a, "t.one", () -> got.add("a:none"));

        // Trace: "x" reaches only a's String handler on t.one, 7 reaches only b's Integer handler,
        // and sendNoMsg reaches only a's action. b's t.two handler gets nothing.
        Messenger.getDefault().send("x", "t.one");
        Messenger.getDefault().send(7, "t.one");
        Messenger.getDefault().sendNoMsg("t.one");

        assertEquals(asList("a:x", "b:7", "a:none"), got);
    }

    @Test
    public void unregisterStopsDeliveryForThatRecipientOrToken() {
        List<String> got = new ArrayList<>();
        Messenger.getDefault().register(a, "t.one", () -> got.add("a1"));
        Messenger.getDefault().register(a, "t.two", () -> got.add("a2"));
        Messenger.getDefault().register(b, "t.one", () -> got.add("b1"));

        // After this, t.one reaches only b and t.two still reaches a. Once a is unregistered
        // entirely, t.two reaches nobody.
        Messenger.getDefault().unregister(a, "t.one");
        Messenger.getDefault().sendNoMsg("t.one");
        Messenger.getDefault().sendNoMsg("t.two");
        Messenger.getDefault().unregister(a);
        Messenger.getDefault().sendNoMsg("t.two");

        assertEquals(asList("b1", "a2"), got);
    }
}
