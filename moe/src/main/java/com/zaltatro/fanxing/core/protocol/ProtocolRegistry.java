/*
 * Keeps a thread-safe list of registered protocol objects for each non-empty tag, held by a lazily
 * created singleton. register creates a tag's list on first use and appends to it; unregister
 * removes from it.
 */
package com.zaltatro.fanxing.core.protocol;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProtocolRegistry {
    private static ProtocolRegistry instance;

    private ProtocolRegistry() {
    }

    public static ProtocolRegistry getInstance() {
        if (instance == null) {
            synchronized (ProtocolRegistry.class) {
                if (instance == null) {
                    instance = new ProtocolRegistry();
                }
            }
        }
        return instance;
    }

    private final ConcurrentHashMap<String, CopyOnWriteArrayList<CacheableProtocol>> listenersByTag = new ConcurrentHashMap<String, CopyOnWriteArrayList<CacheableProtocol>>();

	public void register(CacheableProtocol protocol, String tag) {
        if (!TextUtils.isEmpty(tag)) {
            CopyOnWriteArrayList<CacheableProtocol> listeners = listenersByTag.get(tag);
            // The map lock is taken only when the list is missing. The second get stops two
            // threads from each installing a list, which would lose one thread's registrations.
            if (listeners == null) {
                synchronized (listenersByTag) {
                    listeners = listenersByTag.get(tag);
                    if (listeners == null) {
                        listeners = new CopyOnWriteArrayList<CacheableProtocol>();
                        listenersByTag.put(tag, listeners);
                    }
                }
            }
            // Duplicates are kept, so a protocol registered twice needs two unregister calls; a
            // list emptied by unregister stays in the map.
            listeners.add(protocol);
        }
    }

    public void unregister(CacheableProtocol protocol, String tag) {
        List<CacheableProtocol> listeners = listenersByTag.get(tag);
        if (listeners != null) {
            listeners.remove(protocol);
        }
    }
}
