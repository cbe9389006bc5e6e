/*
 * Connects senders and recipients that do not know each other through one shared instance. Each
 * registration stores a recipient, a token, and either a plain action or a typed one. send and
 * sendNoMsg copy the matching registrations under the lock, then run the actions on the caller's
 * thread after releasing it, in the order they were registered. Recipients are matched by identity
 * and stay in the list, which holds them strongly, until unregister is called.
 */
package com.lanlalin.common.messenger;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * A process-wide message bus. Recipients register actions under a token; send delivers a message
 * to the registrations of that token whose class accepts it, sendNoMsg to the ones without a class.
 */
public class Messenger {
    private static Messenger defaultInstance;

    private final List<Registration> registrations = new ArrayList<>();

    public static synchronized Messenger getDefault() {
        // The instance is created on first use; synchronized so that two threads cannot make two
        // of them.
        if (defaultInstance == null) {
            defaultInstance = new Messenger();
        }
        return defaultInstance;
    }

    private static class Registration {
        final Object recipient;
        final Object token;
        final Class<?> type;
        final Action0 action0;
        final Action1<Object> action1;

        Registration(Object recipient, Object token, Class<?> type, Action0 action0, Action1<Object> action1) {
            this.recipient = recipient;
            this.token = token;
            this.type = type;
            this.action0 = action0;
            this.action1 = action1;
        }
    }

    public void register(Object recipient, Object token, Action0 action) {
        synchronized (registrations) {
            // Duplicates are kept: registering the same action twice runs it twice for each
            // message.
            registrations.add(new Registration(recipient, token, null, action, null));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void register(Object recipient, Object token, Class<T> type, Action1<T> action) {
        synchronized (registrations) {
            registrations.add(new Registration(recipient, token, type, null, (Action1<Object>) action));
        }
    }

    public void sendNoMsg(Object token) {
        for (Registration r : matching(token)) {
            if (r.action0 != null) {
                r.action0.call();
            }
        }
    }

    public <T> void send(T message, Object token) {
        for (Registration r : matching(token)) {
            // isInstance accepts subclasses of the registered type and is false for a null
            // message, so null is never delivered.
            if (r.action1 != null && r.type.isInstance(message)) {
                r.action1.call(message);
            }
        }
    }

    /** A copy, so that an action may register or unregister while the message is delivered. */
    private List<Registration> matching(Object token) {
        List<Registration> list = new ArrayList<>();
        synchronized (registrations) {
            for (Registration r : registrations) {
                // A registration with a null token never matches. Tokens compare with equals, so
                // two equal strings match.
                if (r.token != null && r.token.equals(token)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    public void unregister(Object recipient) {
        synchronized (registrations) {
            // Walking backwards keeps the indices of entries not yet visited valid while entries
            // are removed.
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i).recipient == recipient) {
                    registrations.remove(i);
                }
            }
        }
    }

    public void unregister(Object recipient, Object token) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration r = registrations.get(i);
                if (r.recipient == recipient && r.token != null && r.token.equals(token)) {
                    registrations.remove(i);
                }
            }
        }
    }

    public void unregister(Object recipient, Class<?> type, Object token) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration r = registrations.get(i);
                // type is compared with ==, so only a registration made with exactly this class is
                // removed; one made without a class never matches a non-null type.
                if (r.recipient == recipient && r.type == type && r.token != null && r.token.equals(token)) {
                    registrations.remove(i);
                }
            }
        }
    }
}
