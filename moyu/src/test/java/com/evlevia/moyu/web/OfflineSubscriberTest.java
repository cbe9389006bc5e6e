/*
 * Turns off the active network before each test. It then feeds one-item observables to
 * MoYuSubscriber and OrderSubscriber and records every listener callback in told. Each test
 * expects exactly one server-error callback carrying MoYuHttpCode.SERVER_ERROR and nothing else:
 * no success and no second call.
 */
package com.evlevia.moyu.web;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lanlalin.common.base.app.BaseApplication;
import com.lanlalin.common.base.web.OnResponseListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A request started while the device is offline is told so once, and goes no further. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSubscriberTest {
    /**
     * Every callback appends here, so both the order and the count of calls can be asserted.
     */
    private final List<String> told = new ArrayList<>();
    private final OnResponseListener<Object> listener = new OnResponseListener<Object>() {
        public void onSuccess(Object result) { told.add("success"); }
        public void onError(int code, String message) { told.add("error " + code); }
        public void onServerError(int code) { told.add("server error " + code); }
    };

    @Before
    public void goOffline() {
        // A null active network is what the subscribers see as being offline.
        shadowOf((ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void aRequestMadeOfflineIsToldOnce() {
        // The item "{}" would parse as a result if the request went on; the only entry allowed is
        // the server error.
        Observable.just("{}").subscribe(new MoYuSubscriber<>(listener, Object.class));
        assertEquals(singletonList("server error " + MoYuHttpCode.SERVER_ERROR), told);
    }

    @Test
    public void anOrderMadeOfflineIsToldOnce() {
        // The same check for OrderSubscriber, here with a plain string item.
        Observable.just("order").subscribe(new OrderSubscriber<>(listener, String.class));
        assertEquals(singletonList("server error " + MoYuHttpCode.SERVER_ERROR), told);
    }
}
