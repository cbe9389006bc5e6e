/*
 * Checks the request body FollowCircle hands the circle API. sentBody puts a dynamic proxy in
 * place of CircleApi, which asserts that the call is attendBlock, records its first argument and
 * returns an empty Observable. createObservable then runs for circle "12" with the given flag. The
 * test reads back the block id, the flag as "1" or "0", and at least one key beyond those two.
 */
package com.zaltatro.moe.district.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.LifecycleRegistry;

import com.zaltatro.moe.community.api.CircleApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Following a circle: the circle id and the follow flag go to circle/attend_block, signed.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowCircleTest {
    @SuppressWarnings("unchecked")
    private static Map<String, String> sentBody(boolean follow) {
        Object[] sent = new Object[1];
        CircleApi api = (CircleApi) Proxy.newProxyInstance(CircleApi.class.getClassLoader(), new Class<?>[]{CircleApi.class},
                (proxy, method, args) -> {
                    assertEquals("attendBlock", method.getName());
                    sent[0] = args[0];
                    // An empty Observable completes without emitting, so nothing downstream needs
                    // a response value.
                    return Observable.empty();
                });
        LifecycleRegistry[] lifecycle = new LifecycleRegistry[1];
        // LifecycleRegistry needs an owner; the one-element array lets the lambda return the
        // registry being built, so it is its own owner.
        lifecycle[0] = new LifecycleRegistry(() -> lifecycle[0]);
        new FollowCircle(api, lifecycle[0]).createObservable(new FollowCircle.Params("12", follow));
        return (Map<String, String>) sent[0];
    }

    @Test
    public void sendsTheCircleAndTheFollowFlagSigned() {
        Map<String, String> follow = sentBody(true);
        assertEquals("12", follow.get("block_id"));
        assertEquals("1", follow.get("attend_status"));
        // More than two entries means fields were added beside the id and the flag, which the
        // class comment takes as the signature.
        assertTrue(follow.size() > 2);
        assertEquals("0", sentBody(false).get("attend_status"));
    }
}
