/*
 * Checks that CompositeDelegate forwards each PlayerEventListener call to its delegates in the
 * order they were added. A null added between them is skipped without an error. Every call reaches
 * both delegates before the next call begins.
 */
package com.zaltatro.shortvideoapp.module.player.delegate;

import com.zaltatro.shortvideoapp.module.player.entity.OpusInfo;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class CompositeDelegateTest {

    /**
     * Builds a dynamic proxy that logs "name.method" for any listener method called on it.
     */
    private static PlayerEventListener recorder(final String name, final List<String> log) {
        return (PlayerEventListener) Proxy.newProxyInstance(CompositeDelegateTest.class.getClassLoader(),
                new Class[]{PlayerEventListener.class}, (proxy, method, args) -> {
                    log.add(name + "." + method.getName());
                    // Boolean methods get FALSE because unboxing a null return for a primitive
                    // boolean would throw; all other methods get null.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    @Test
    public void eachCallReachesEveryDelegateInTheOrderAdded() {
        List<String> log = new ArrayList<>();
        CompositeDelegate composite = new CompositeDelegate();
        composite.addDelegate(recorder("a", log));
        // The expected log has no entry for this null, and no call fails on it.
        composite.addDelegate(null);
        composite.addDelegate(recorder("b", log));

        composite.onResume();
        composite.onOpusChanged(new OpusInfo(), false, true);
        composite.onPlayerStatus(3);
        assertEquals(Arrays.asList("a.onResume", "b.onResume", "a.onOpusChanged", "b.onOpusChanged",
                "a.onPlayerStatus", "b.onPlayerStatus"), log);
    }
}
